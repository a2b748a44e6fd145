package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsRelationDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * <p>
 * 应用依赖关系表服务接口
 * </p>
 */
@FeignClient(contextId = "PaasAppsRelationService", name = "allinapaas-console", path = "/allinapaas/")
public interface PaasAppsRelationService extends BaseService<PaasAppsRelationDTO> {}
