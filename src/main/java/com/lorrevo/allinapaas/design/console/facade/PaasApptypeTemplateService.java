package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasApptypeTemplateDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * <p>
 * 应用类型维护表服务接口
 * </p>
 */
@FeignClient(
        value = "allinapaas-console",
        contextId = "PaasApptypeTemplateService",
        path = "/allinapaas/"
)
public interface PaasApptypeTemplateService extends BaseService<PaasApptypeTemplateDTO> {}
