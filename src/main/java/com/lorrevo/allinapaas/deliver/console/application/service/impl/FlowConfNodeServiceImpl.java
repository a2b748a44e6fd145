/*
 * Pipeline task configuration rows are managed here on top of the generic base service. Extra
 * repository calls act on all tasks of a batch, and one looks up the highest id within a batch
 * stage. Single-task writes are audited by task id and name, while the batch-wide delete is
 * audited by batch id.
 */
package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.FlowConfNodeRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowConfNodeDO;
import com.lorrevo.allinapaas.deliver.console.facade.FlowConfNodeService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowConfNodeDTO;
import com.lorrevo.sdk.ssm.web.audit.AuditOperate;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 流水线任务配置表服务实现类
 *
 */
@Service("flowConfNodeServiceImpl")
public class FlowConfNodeServiceImpl extends BaseServiceImpl<FlowConfNodeDTO, FlowConfNodeDO, FlowConfNodeRepository> implements FlowConfNodeService {

    /**
     * Removes every task row that the repository matches on the batch id copied from the argument;
     * the audit entry uses the batch id as key and a fixed label as name.
     */
    @Override
    @AuditOperate(action = AuditOperate.Action.Delete,
            auditType = "B",
            bizKey = "${args[0].batchId}", bizName = "流水线任务",
            text = "${dynamicLog.action().getName()}了 #${args[0].batchId} 流水线下的任务")
    public int deleteByBatchId(FlowConfNodeDTO flowConfNode) {
        FlowConfNodeDO param = beanCopy(flowConfNode, FlowConfNodeDO.class);
        return getRepository().deleteByBatchId(param);
    }

    /**
     * Same DO conversion as deleteByBatchId, but calls the repository's log deletion and carries
     * no audit annotation.
     */
    public int deleteLogByBatchId(FlowConfNodeDTO flowConfNode) {
        FlowConfNodeDO param = beanCopy(flowConfNode, FlowConfNodeDO.class);
        return getRepository().deleteLogByBatchId(param);
    }

    /**
     * Hands the batch id and stage id straight to the repository; no conversion or check happens
     * here.
     */
    public String queryMaxId(String batchId, String stageId) {
        return getRepository().queryMaxId(batchId, stageId);
    }

    @Override
    @AuditOperate(action = AuditOperate.Action.Add,
            auditType = "B",
            bizKey = "${args[0].taskId}", bizName = "${args[0].taskName}",
            text = "${dynamicLog.action().getName()}了 #${args[0].taskId} ${args[0].taskName}")
    public int insert(FlowConfNodeDTO paramDTO) {
        return super.insert(paramDTO);
    }

    @Override
    @AuditOperate(action = AuditOperate.Action.Update,
            auditType = "B",
            bizKey = "${args[0].taskId}", bizName = "${args[0].taskName}")
    public int updateByPk(FlowConfNodeDTO paramDTO) {
        // 记录修改前的数据，供审计日志比对
        FlowConfNodeDTO oldData = this.queryByPk(paramDTO);
        // The stored task is read before the base update, so the audit comparison gets the
        // pre-update values.
        paramDTO.setOldData(oldData);
        return super.updateByPk(paramDTO);
    }

    /**
     * The task delete audit reads taskId and taskName from the argument, so both must be set for
     * the log text.
     */
    @Override
    @AuditOperate(action = AuditOperate.Action.Delete,
            auditType = "B",
            bizKey = "${args[0].taskId}", bizName = "${args[0].taskName}",
            text = "${dynamicLog.action().getName()}了 #${args[0].taskId} ${args[0].taskName}")
    public int deleteByPk(FlowConfNodeDTO paramDTO) {
        return super.deleteByPk(paramDTO);
    }
}
