/*
 * Feign client for allinapaas-console over FlowConfStageDTO stage configuration.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowConfStageDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 应用流程阶段配置服务
 */
@FeignClient(name = "allinapaas-console", contextId = "FlowConfStageService", path = "/allinapaas/")
public interface FlowConfStageService extends BaseService<FlowConfStageDTO> {

    /**
     * Takes a FlowConfStageDTO rather than a bare id, matching deleteByBatchId on the node
     * service, and returns an int.
     */
    int deleteByBatchId(FlowConfStageDTO flowConfStage);
}
