package com.lorrevo.allinapaas.portal.console.facade;

import com.lorrevo.allinapaas.portal.console.facade.dto.PaasCbaReportDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * @title: PaasCbaReportService
 */
@FeignClient(value = "allinapaas-console", contextId = "PaasCbaReportService", path = "/allinapaas/")
public interface PaasCbaReportService extends BaseService<PaasCbaReportDTO> {
}
