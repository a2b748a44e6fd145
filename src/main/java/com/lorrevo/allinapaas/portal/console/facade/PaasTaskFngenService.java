package com.lorrevo.allinapaas.portal.console.facade;

import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskFngenDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * @title: PaasTaskFngenService
 */
@FeignClient(value = "allinapaas-console", contextId = "PaasTaskFngenService", path = "/allinapaas/")
public interface PaasTaskFngenService extends BaseService<PaasTaskFngenDTO> {
}
