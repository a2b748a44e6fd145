package com.lorrevo.allinapaas.portal.console.facade;

import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskAppopsDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * @title: PaasTaskAppopsService
 */
@FeignClient(value = "allinapaas-console", contextId = "PaasTaskAppopsService", path = "/allinapaas/")
public interface PaasTaskAppopsService extends BaseService<PaasTaskAppopsDTO> {
}
