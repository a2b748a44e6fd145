/*
 * Feign client for PaasTemplateDuDTO on allinapaas-console, adding a delete keyed by the template
 * DTO.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasTemplateDuDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(contextId = "PaasTemplateDuService", path = "/allinapaas/", name = "allinapaas-console")
public interface PaasTemplateDuService extends BaseService<PaasTemplateDuDTO> {

    /**
     * Declares no mapping here and returns an int.
     */
    public int deleteByAppTemplateId(PaasTemplateDuDTO paasTemplateDu);


}
