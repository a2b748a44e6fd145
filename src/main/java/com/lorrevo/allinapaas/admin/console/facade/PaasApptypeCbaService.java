/*
 * Feign client for the allinapaas-console service, extending the shared BaseService operations on
 * PaasApptypeCbaDTO with a delete keyed by an application-type string.
 */
package com.lorrevo.allinapaas.admin.console.facade;

import com.lorrevo.allinapaas.admin.console.facade.dto.PaasApptypeCbaDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "allinapaas-console", contextId = "PaasApptypeCbaService", path = "/allinapaas/")
public interface PaasApptypeCbaService extends BaseService<PaasApptypeCbaDTO> {

    int deleteByAppType(String appType);

}
