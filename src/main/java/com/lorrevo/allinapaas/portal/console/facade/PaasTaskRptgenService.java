package com.lorrevo.allinapaas.portal.console.facade;

import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskRptgenDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * @title: PaasTaskRptgenService
 */
@FeignClient(value = "allinapaas-console", contextId = "PaasTaskRptgenService", path = "/allinapaas/")
public interface PaasTaskRptgenService extends BaseService<PaasTaskRptgenDTO> {
}
