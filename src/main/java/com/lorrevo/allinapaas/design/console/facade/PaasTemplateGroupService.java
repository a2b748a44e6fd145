package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasTemplateGroupDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * <p>
 * 应用关系简表服务接口
 * </p>
 */
@FeignClient(contextId = "PaasTemplateGroupService", name = "allinapaas-console", path = "/allinapaas/")
public interface PaasTemplateGroupService extends BaseService<PaasTemplateGroupDTO> {}
