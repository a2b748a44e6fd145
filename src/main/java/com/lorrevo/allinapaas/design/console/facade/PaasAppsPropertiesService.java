/*
 * Feign client for app property records on allinapaas-console.
 */
package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsPropertiesDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * <p>
 * 应用属性信息表服务接口
 * </p>
 */
@FeignClient(contextId = "PaasAppsPropertiesService", name = "allinapaas-console", path = "/allinapaas/")
public interface PaasAppsPropertiesService extends BaseService<PaasAppsPropertiesDTO> {

    /**
     * Removes the properties tied to the app id set on the given DTO and returns an int.
     */
    int deleteByAppId(PaasAppsPropertiesDTO paasAppsPropertiesDTO);

}
