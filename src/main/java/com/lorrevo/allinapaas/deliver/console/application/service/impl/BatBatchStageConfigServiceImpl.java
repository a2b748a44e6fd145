/*
 * Service for the stages of a pipeline. Stage inserts, updates and deletes are audited with a key
 * built from batchId and stageId. Deleting a single stage first removes the task units attached to
 * it. A separate operation removes the stages of a pipeline through one repository call keyed by
 * batchId.
 */
package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.BatBatchStageConfigRepository;
import com.lorrevo.allinapaas.deliver.console.acl.repository.BatTaskUnitConfigRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.BatBatchStageConfigDO;
import com.lorrevo.allinapaas.deliver.console.domain.entity.BatTaskUnitConfigDO;
import com.lorrevo.allinapaas.deliver.console.facade.BatBatchStageConfigService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.BatBatchStageConfigDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;
import com.lorrevo.sdk.ssm.web.audit.AuditOperate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 流水线阶段配置
 *
 */
@Service("batBatchStageConfigServiceImpl")
public class BatBatchStageConfigServiceImpl extends BaseServiceImpl<BatBatchStageConfigDTO, BatBatchStageConfigDO, BatBatchStageConfigRepository> implements BatBatchStageConfigService {

    /**
     * Used only to delete a stage's task units before the stage itself is removed.
     */
    @Autowired
    private BatTaskUnitConfigRepository batTaskUnitConfigRepository;

    /**
     * 根据流水线id删除流水线阶段配置
     *
     * @param batBatchStageConfig
     * @return
     */
    @Override
    @AuditOperate(action = AuditOperate.Action.Delete, auditType = "B", bizKey = "${args[0].batchId}", bizName = "流水线阶段配置"
            , text = "${dynamicLog.action().getName()}了 #${args[0].batchId} 流水线下的流水线阶段配置")
    public int deleteByBatchId(BatBatchStageConfigDTO batBatchStageConfig) {
        BatBatchStageConfigDO param = beanCopy(batBatchStageConfig, BatBatchStageConfigDO.class);

        // The repository's affected-row count is returned unchanged.
        return getRepository().deleteByBatchId(param);
    }

    @Override
    @AuditOperate(action = AuditOperate.Action.Add, auditType = "B", bizKey = "${args[0].batchId}-${args[0].stageId}", bizName = "${args[0].stageName}"
            , text = "${dynamicLog.action().getName()}了 #${args[0].stageId} ${args[0].stageName}")
    public int insert(BatBatchStageConfigDTO paramDTO) {
        // Overridden only to attach the audit annotation; the base insert does the work, and
        // updateByPk below follows the same pattern.
        return super.insert(paramDTO);
    }
    @Override
    @AuditOperate(action = AuditOperate.Action.Update, auditType = "B", bizKey = "${args[0].batchId}-${args[0].stageId}", bizName = "${args[0].stageName}")
    public int updateByPk(BatBatchStageConfigDTO paramDTO) {
        return super.updateByPk(paramDTO);
    }
    @Override
    @AuditOperate(action = AuditOperate.Action.Delete, auditType = "B", bizKey = "${args[0].batchId}-${args[0].stageId}", bizName = "${args[0].stageId}"
            , text = "${dynamicLog.action().getName()}了 #${args[0].stageId} ${args[0].stageName}")
    public int deleteByPk(BatBatchStageConfigDTO paramDTO) {

        // Both stageId and batchId are set on the delete criteria for the task units.
        BatTaskUnitConfigDO taskDel = new BatTaskUnitConfigDO();
        taskDel.setStageId(paramDTO.getStageId());
        taskDel.setBatchId(paramDTO.getBatchId());
        // The task delete runs before the stage delete, so no task is left pointing at a stage
        // that no longer exists. The method returns only the stage delete count.
        batTaskUnitConfigRepository.deleteByStageId(taskDel);//删除阶段之前需要先删除挂载在阶段下的任务

        return super.deleteByPk(paramDTO);
    }
}
