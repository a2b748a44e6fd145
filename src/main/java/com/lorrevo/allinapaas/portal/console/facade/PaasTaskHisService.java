package com.lorrevo.allinapaas.portal.console.facade;

import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskHisDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * @title: PaasTaskHisService
 */
@FeignClient(value = "allinapaas-console", contextId = "PaasTaskHisService", path = "/allinapaas/")
public interface PaasTaskHisService extends BaseService<PaasTaskHisDTO> {
}
