package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsGroupDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * <p>
 * 应用关系简表服务接口
 * </p>
 */
@FeignClient(
        value = "allinapaas-console",
        contextId = "PaasAppsGroupService",
        path = "/allinapaas/"
)
public interface PaasAppsGroupService extends BaseService<PaasAppsGroupDTO> {}
