package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowConfLocaleDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * @description: 本地执行脚本流水配置接口
 **/
@FeignClient(name = "allinapaas-console", contextId = "FlowConfLocaleService", path = "/allinapaas/")
public interface FlowConfLocaleService extends BaseService<FlowConfLocaleDTO> {
}
