package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.SSrvsCronConfDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 定时任务配置服务
 */
@FeignClient(value = "allinapaas-console", contextId = "SSrvsCronConfService", path = "/allinapaas/")
public interface SSrvsCronConfService extends BaseService<SSrvsCronConfDTO> {
}
