package com.lorrevo.allinapaas.portal.console.facade;

import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskSoftopsDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * @title: PaasTaskSoftopsService
 */
@FeignClient(value = "allinapaas-console", contextId = "PaasTaskSoftopsService", path = "/allinapaas/")
public interface PaasTaskSoftopsService extends BaseService<PaasTaskSoftopsDTO> {
}
