package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasSubsEnvDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * <p>
 * 项目环境表服务接口
 * </p>
 */
@FeignClient(
        value = "allinapaas-console",
        contextId = "PaasSubsEnvService",
        path = "/allinapaas/"
)
public interface PaasSubsEnvService extends BaseService<PaasSubsEnvDTO> {
}
