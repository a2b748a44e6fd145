/*
 * Feign client for template-action relation records on allinapaas-console.
 */
package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasTemplateActionDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * <p>
 * 应用接口事件关系表服务接口
 * </p>
 */
@FeignClient(contextId = "PaasTemplateActionService", name = "allinapaas-console", path = "/allinapaas/")
public interface PaasTemplateActionService extends BaseService<PaasTemplateActionDTO>{

    /**
     * Removes the relations for the template id carried in the DTO and returns an int.
     */
    int deleteByAppTemplateId(PaasTemplateActionDTO paasTemplateActionDTO);
}
