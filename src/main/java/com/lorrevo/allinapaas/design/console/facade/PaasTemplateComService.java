/*
 * Feign client for template relation records on allinapaas-console.
 */
package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasTemplateComDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * <p>
 * 应用关系表服务接口
 * </p>
 */
@FeignClient(
        value = "allinapaas-console",
        contextId = "PaasTemplateComService",
        path = "/allinapaas/"
)
public interface PaasTemplateComService extends BaseService<PaasTemplateComDTO> {

    /**
     * Removes the relations for the template id carried in the DTO and returns an int.
     */
    int deleteByAppTemplateId(PaasTemplateComDTO paasTemplateComDTO);

}
