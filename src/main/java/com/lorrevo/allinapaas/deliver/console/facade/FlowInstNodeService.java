/*
 * Feign client for allinapaas-console over FlowInstNodeDTO flow instance nodes.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowInstNodeDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowInstNodeTreeDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 流程实例节点表服务
 */
@FeignClient(name = "allinapaas-console", contextId = "FlowInstNodeService", path = "/allinapaas/")
public interface FlowInstNodeService extends BaseService<FlowInstNodeDTO> {

    /**
     * Takes a FlowInstNodeDTO and returns FlowInstNodeTreeDTO objects rather than flat
     * FlowInstNodeDTO rows.
     */
    public List<FlowInstNodeTreeDTO> queryFlowInstNodeTree(FlowInstNodeDTO bean);
}
