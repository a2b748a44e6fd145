package com.lorrevo.allinapaas.portal.console.facade;

import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskTemplateDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * @title: PaasTaskTemplateService
 */
@FeignClient(value = "allinapaas-console", contextId = "PaasTaskTemplateService", path = "/allinapaas/")
public interface PaasTaskTemplateService extends BaseService<PaasTaskTemplateDTO> {
}
