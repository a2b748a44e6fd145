/*
 * Feign client for allinapaas-console that starts a sync run and reads a sync state, alongside the
 * BaseService operations on PaasSubsSyncDTO.
 */
package com.lorrevo.allinapaas.admin.console.facade;

import com.lorrevo.allinapaas.admin.console.facade.dto.PaasSubsSyncDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @description: 应用系统同步服务
 **/

@FeignClient(name = "allinapaas-console", contextId = "PaasSubsSyncService", path = "/allinapaas/")
public interface PaasSubsSyncService extends BaseService<PaasSubsSyncDTO> {

	/**
	 * Sent as an HTTP POST to /client/PaasSubsSyncService/execSync, with runType carried as a
	 * request parameter; the reply is read back as a String.
	 */
	@RequestMapping(value = "/client/PaasSubsSyncService/execSync",method= RequestMethod.POST)
	String execSync(@RequestParam(value = "runType") String runType);

	/**
	 * Takes no arguments, so the returned state string is not tied to a particular runType.
	 */
	String fetchExecSyncState();

}
