/*
 * Feign client for app business-event records on allinapaas-console, with an app-scoped delete and
 * lookup.
 */
package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsSqlDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * <p>
 * 应用业务事件关系表服务接口
 * </p>
 */
@FeignClient(contextId = "PaasAppsSqlService", name = "allinapaas-console", path = "/allinapaas/")
public interface PaasAppsSqlService extends BaseService<PaasAppsSqlDTO> {

    int deleteByAppId(PaasAppsSqlDTO paasAppsSqlDTO);

    /**
     * Unlike the delete, this takes the app id as a bare string and returns the matching DTOs as a
     * list.
     */
    List<PaasAppsSqlDTO> queryAllByAppId(String appId);

}
