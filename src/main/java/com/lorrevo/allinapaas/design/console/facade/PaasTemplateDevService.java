package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasTemplateDevDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * <p>
 * 应用开发信息表服务接口
 * </p>
 */
@FeignClient(
        value = "allinapaas-console",
        contextId = "PaasTemplateDevService",
        path = "/allinapaas/"
)
public interface PaasTemplateDevService extends BaseService<PaasTemplateDevDTO> {}
