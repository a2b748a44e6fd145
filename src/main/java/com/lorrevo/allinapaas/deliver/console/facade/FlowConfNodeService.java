/*
 * Feign client for allinapaas-console over FlowConfNodeDTO node configuration.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowConfNodeDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "allinapaas-console", contextId = "FlowConfNodeService", path = "/allinapaas/")
public interface FlowConfNodeService extends BaseService<FlowConfNodeDTO> {

    /**
     * Both deletes take a FlowConfNodeDTO rather than a bare id, so the batch id travels inside
     * the DTO; each returns an int.
     */
    int deleteByBatchId(FlowConfNodeDTO flowConfNode);

    int deleteLogByBatchId(FlowConfNodeDTO flowConfNode);

    /** 求新nodeid */
    String queryMaxId(String batchId,String stageId);
}
