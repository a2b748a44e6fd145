package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowConfVariableDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 流程变量配置服务
 */
@FeignClient(name = "allinapaas-console", contextId = "FlowConfVariableService", path = "/allinapaas/")
public interface FlowConfVariableService extends BaseService<FlowConfVariableDTO> {

}
