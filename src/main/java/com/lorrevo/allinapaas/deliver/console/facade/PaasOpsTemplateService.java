/*
 * Feign client for operation templates (PaasOpsTemplateDTO) on allinapaas-console;
 * queryMaxOpsTemplateId returns its id as a String and has no mapping annotation here.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasOpsTemplateDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(contextId = "PaasOpsTemplateService", path = "/allinapaas/", name = "allinapaas-console")
public interface PaasOpsTemplateService extends BaseService<PaasOpsTemplateDTO> {
    String queryMaxOpsTemplateId();
}
