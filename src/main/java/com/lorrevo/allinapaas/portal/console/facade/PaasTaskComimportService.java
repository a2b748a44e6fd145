package com.lorrevo.allinapaas.portal.console.facade;

import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskComimportDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * @title: PaasTaskComimportService
 */
@FeignClient(value = "allinapaas-console", contextId = "PaasTaskComimportService", path = "/allinapaas/")
public interface PaasTaskComimportService extends BaseService<PaasTaskComimportDTO> {
}
