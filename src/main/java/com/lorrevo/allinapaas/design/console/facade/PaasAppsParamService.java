/*
 * Feign client for app parameter configuration records on allinapaas-console, extending
 * BaseService with a delete keyed by the app id carried in the DTO.
 */
package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsParamDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * <p>
 * 应用参数配置信息表服务接口
 * </p>
 */
@FeignClient(contextId = "PaasAppsParamService", name = "allinapaas-console", path = "/allinapaas/")
public interface PaasAppsParamService extends BaseService<PaasAppsParamDTO> {

    int deleteByAppId(PaasAppsParamDTO paasAppsParamDTO);

}
