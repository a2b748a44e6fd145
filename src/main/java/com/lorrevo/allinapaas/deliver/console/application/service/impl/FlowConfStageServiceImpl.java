/*
 * Pipeline stage configuration rows are managed through the generic base service. Each write is
 * audited under type B and keyed by batch id and stage id joined with a hyphen. Deleting one stage
 * first removes the tasks of that stage through the task repository and only then deletes the
 * stage row.
 */
package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.FlowConfNodeRepository;
import com.lorrevo.allinapaas.deliver.console.acl.repository.FlowConfStageRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowConfNodeDO;
import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowConfStageDO;
import com.lorrevo.allinapaas.deliver.console.facade.FlowConfStageService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowConfStageDTO;
import com.lorrevo.sdk.ssm.web.audit.AuditOperate;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 流水线阶段配置表服务实现类
 *
 */
@Service("flowConfStageServiceImpl")
public class FlowConfStageServiceImpl extends BaseServiceImpl<FlowConfStageDTO, FlowConfStageDO, FlowConfStageRepository> implements FlowConfStageService {

    /**
     * Used only by deleteByPk to remove the tasks of the stage being deleted.
     */
    @Autowired
    private FlowConfNodeRepository flowConfNodeRepository;

    /**
     * Deletes every stage row the repository matches on the copied batch id; this method does not
     * remove the tasks of those stages.
     */
    @Override
    @AuditOperate(action = AuditOperate.Action.Delete,
            auditType = "B",
            bizKey = "${args[0].batchId}", bizName = "流水线阶段配置",
            text = "${dynamicLog.action().getName()}了 #${args[0].batchId} 流水线下的流水线阶段配置")
    public int deleteByBatchId(FlowConfStageDTO flowConfStage) {
        FlowConfStageDO param = beanCopy(flowConfStage, FlowConfStageDO.class);
        return getRepository().deleteByBatchId(param);
    }

    @Override
    @AuditOperate(action = AuditOperate.Action.Add,
            auditType = "B",
            bizKey = "${args[0].batchId}-${args[0].stageId}", bizName = "${args[0].stageName}",
            text = "${dynamicLog.action().getName()}了 #${args[0].stageId} ${args[0].stageName}")
    public int insert(FlowConfStageDTO paramDTO) {
        return super.insert(paramDTO);
    }

    @Override
    @AuditOperate(action = AuditOperate.Action.Update,
            auditType = "B",
            bizKey = "${args[0].batchId}-${args[0].stageId}", bizName = "${args[0].stageName}")
    public int updateByPk(FlowConfStageDTO paramDTO) {
        // Goes straight to the base update; unlike the other update methods here, it does not set
        // oldData on the argument.
        return super.updateByPk(paramDTO);
    }

    /**
     * The audit name for a stage delete is the stage id, while the log text uses both the stage id
     * and the stage name from the argument.
     */
    @Override
    @AuditOperate(action = AuditOperate.Action.Delete,
            auditType = "B",
            bizKey = "${args[0].batchId}-${args[0].stageId}", bizName = "${args[0].stageId}",
            text = "${dynamicLog.action().getName()}了 #${args[0].stageId} ${args[0].stageName}")
    public int deleteByPk(FlowConfStageDTO paramDTO) {
        // 先删除该阶段下的任务
        FlowConfNodeDO taskDel = new FlowConfNodeDO();
        // Copies the stage's stage id and batch id onto an otherwise empty task DO, which is the
        // whole criteria handed to the task repository's delete.
        taskDel.setStageId(paramDTO.getStageId());
        taskDel.setBatchId(paramDTO.getBatchId());
        // Calls the task repository directly rather than the task service's audited methods, and
        // runs before the stage delete so the tasks are gone first.
        flowConfNodeRepository.deleteByStageId(taskDel);

        // The returned count is the stage rows deleted; removed task rows are not included.
        return super.deleteByPk(paramDTO);
    }
}
