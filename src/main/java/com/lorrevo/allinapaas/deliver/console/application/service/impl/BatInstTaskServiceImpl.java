/*
 * Builds a two-level tree for one pipeline run: a single root for the run, one child per stage,
 * and under each stage its task instances in query order. Tasks are grouped through a map from
 * stageId to stage node.
 */
package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.BatInstTaskRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.BatInstTaskDO;
import com.lorrevo.allinapaas.deliver.console.facade.BatInstTaskService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.BatInstTaskDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.BatInstTaskTreeDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 任务实例
 *
 */
@Service("batInstTaskServiceImpl")
public class BatInstTaskServiceImpl extends BaseServiceImpl<BatInstTaskDTO, BatInstTaskDO, BatInstTaskRepository> implements BatInstTaskService {

    /**
     * 查询批量任务Tree
     * @param batInstTaskVo
     * @return
     */
    @Override
    public List<BatInstTaskTreeDTO> queryBatInstTaskTree(BatInstTaskDTO batInstTaskVo) {
        List<BatInstTaskTreeDTO> taskTree = new ArrayList<BatInstTaskTreeDTO>();
        // The root is keyed by batchSerialNo and labelled batchId(serialNo); for example, batch B1
        // with serial 7 shows as "B1(7)".
        String text = batInstTaskVo.getBatchId() + "(" + batInstTaskVo.getBatchSerialNo() + ")";
        BatInstTaskTreeDTO<Object> root = new BatInstTaskTreeDTO<Object>(batInstTaskVo.getBatchSerialNo(), text);
        taskTree.add(root);

        // Maps each stageId to its node, so later tasks of a stage join the node created for its
        // first task.
        Map<String, BatInstTaskTreeDTO> stageMap = new HashMap<String, BatInstTaskTreeDTO>();
        // The same criteria DTO selects the task instances; with no rows the tree holds only the
        // root.
        List<BatInstTaskDTO> batInstTasks = queryList(batInstTaskVo);
        for (int i = 0; i < batInstTasks.size(); i++) {
            BatInstTaskDTO task = batInstTasks.get(i);
            BatInstTaskTreeDTO<BatInstTaskDTO> taskNode = new BatInstTaskTreeDTO<BatInstTaskDTO>(task.getTaskId(), task.getTaskName());
            // Each task node carries the full task instance as its attributes.
            taskNode.setAttributes(task);
            taskNode.setIconCls("icon-task");
            // Stages appear in the order their first task is seen. Tasks in stages s1, s2, s1 give
            // s1 holding the first and third tasks, then s2 holding the second.
            if (!stageMap.containsKey(task.getStageId())) {
                BatInstTaskTreeDTO<Object> stageNode = new BatInstTaskTreeDTO<Object>(task.getStageId(), task.getStageName());
                stageNode.getChildren().add(taskNode);
                root.getChildren().add(stageNode);
                stageMap.put(task.getStageId(), stageNode);
            } else {
                BatInstTaskTreeDTO<Object> stageNode = stageMap.get(task.getStageId());
                stageNode.getChildren().add(taskNode);
            }
        }
        // The list always holds exactly one element, the root.
        return taskTree;
    }
}
