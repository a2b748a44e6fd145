/*
 * Builds a three-level tree for a pipeline run: one root labelled with the batch id and serial
 * number, stage nodes under it, and under each stage the task nodes carrying the full task DTO.
 */
package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.FlowInstNodeRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowInstNodeDO;
import com.lorrevo.allinapaas.deliver.console.facade.FlowInstNodeService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowInstNodeDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowInstNodeTreeDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 流程节点实例服务实现类
 */
@Service("flowInstNodeServiceImpl")
public class FlowInstNodeServiceImpl extends BaseServiceImpl<FlowInstNodeDTO, FlowInstNodeDO, FlowInstNodeRepository> implements FlowInstNodeService {

    /**
     * 任务树：流水线(流水号) → 阶段 → 任务
     */
    @Override
    public List<FlowInstNodeTreeDTO> queryFlowInstNodeTree(FlowInstNodeDTO bean) {
        List<FlowInstNodeTreeDTO> taskTree = new ArrayList<>();
        // For batch B1 with serial 7 the root reads B1(7); the root id is the serial number.
        String text = bean.getBatchId() + "(" + bean.getBatchSerialNo() + ")";
        FlowInstNodeTreeDTO<Object> root = new FlowInstNodeTreeDTO<>(bean.getBatchSerialNo(), text);
        taskTree.add(root);

        Map<String, FlowInstNodeTreeDTO<Object>> stageMap = new HashMap<>();
        // Tasks come from the inherited queryList, using the same bean as the filter.
        for (FlowInstNodeDTO task : queryList(bean)) {
            FlowInstNodeTreeDTO<FlowInstNodeDTO> taskNode = new FlowInstNodeTreeDTO<>(task.getTaskId(), task.getTaskName());
            taskNode.setAttributes(task);
            taskNode.setIconCls("icon-task");
            FlowInstNodeTreeDTO<Object> stageNode = stageMap.get(task.getStageId());
            // A stage node is created on the first task seen for it, so stages follow the order in
            // which tasks arrive, and tasks of one stage are grouped even when they are not
            // adjacent.
            if (stageNode == null) {
                stageNode = new FlowInstNodeTreeDTO<>(task.getStageId(), task.getStageName());
                root.getChildren().add(stageNode);
                stageMap.put(task.getStageId(), stageNode);
            }
            stageNode.getChildren().add(taskNode);
        }
        // The returned list always holds exactly the one root.
        return taskTree;
    }
}
