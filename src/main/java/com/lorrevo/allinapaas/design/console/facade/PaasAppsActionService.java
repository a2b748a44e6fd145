/*
 * Feign client for app-action relation records on the allinapaas-console service, rooted at
 * /allinapaas/, adding one app-scoped delete to the inherited BaseService operations.
 */
package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsActionDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * <p>
 * 应用接口事件关系表服务接口
 * </p>
 */
@FeignClient(
        contextId = "PaasAppsActionService",
        name = "allinapaas-console",
        path = "/allinapaas/"
)
public interface PaasAppsActionService extends BaseService<PaasAppsActionDTO> {

    /**
     * Takes the whole DTO rather than a bare id, and returns an int.
     */
    int deleteByAppId(PaasAppsActionDTO paasAppsAction);

}
