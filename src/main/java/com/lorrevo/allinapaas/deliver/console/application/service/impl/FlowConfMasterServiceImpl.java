/*
 * Pipeline batch definitions are read and written here, and template batches are mirrored into a
 * pipeline adapter record through PaasAdapterPipelineService. Both insert and updateByPk check the
 * batch management type. When it equals the Template code, they write the adapter record first,
 * with the batch id as its pipeline template id, and then write the batch row. Writes are audited
 * under audit type B, with the batch id and name taken from the argument.
 */
package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.FlowConfMasterRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowConfMasterDO;
import com.lorrevo.allinapaas.deliver.console.facade.FlowConfMasterService;
import com.lorrevo.allinapaas.deliver.console.facade.PaasAdapterPipelineService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowConfMasterDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowInstMasterDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasAdapterPipelineDTO;
import com.lorrevo.allinapaas.deliver.console.types.BatchMgrType;
import com.lorrevo.sdk.ssm.web.audit.AuditOperate;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;
import com.lorrevo.sdk.beans.core.vo.ResponseData;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 应用部署上线，pipeline业务处理类
 *
 */
@Service("flowConfMasterServiceImpl")
public class FlowConfMasterServiceImpl extends BaseServiceImpl<FlowConfMasterDTO, FlowConfMasterDO, FlowConfMasterRepository> implements FlowConfMasterService {

    /**
     * Holds the adapter records that mirror template batches; only insert and updateByPk use it.
     */
    @Autowired
    private PaasAdapterPipelineService paasAdapterPipelineService;

    /**
     * Converts the DTO into a DO for the repository query and copies each returned DO back into a
     * new DTO.
     */
    public List<FlowConfMasterDTO> queryAppsBatchByPage(FlowConfMasterDTO flowConfMaster) {
        FlowConfMasterDO param = beanCopy(flowConfMaster, FlowConfMasterDO.class);
        List<FlowConfMasterDO> list = getRepository().queryAppsBatchByPage(param);
        return beansCopy(list, FlowConfMasterDTO.class);
    }

    /**
     * Same conversion as queryAppsBatchByPage, but runs the repository's template query instead.
     */
    public List<FlowConfMasterDTO> queryTemplateBatchByPage(FlowConfMasterDTO flowConfMaster) {
        FlowConfMasterDO param = beanCopy(flowConfMaster, FlowConfMasterDO.class);
        List<FlowConfMasterDO> list = getRepository().queryTemplateBatchByPage(param);
        return beansCopy(list, FlowConfMasterDTO.class);
    }

    public ResponseData<String> startBatchForClient(FlowInstMasterDTO param) {
        throw new UnsupportedOperationException("startBatchForClient 不应执行到这里");
    }

    public FlowInstMasterDTO execPluginWithoutRunBatchInst(FlowInstMasterDTO param) {
        return null;
    }

    @Override
    @AuditOperate(action = AuditOperate.Action.Add,
            auditType = "B",
            bizKey = "${args[0].batchId}", bizName = "${args[0].batchName}",
            text = "${dynamicLog.action().getName()}了 #${args[0].batchId} ${args[0].batchName}")
    public int insert(FlowConfMasterDTO paramDTO) {
        // StringUtils.equals is null-safe, so a batch with no management type skips the adapter
        // step and is inserted like any other batch.
        if(StringUtils.equals(paramDTO.getBatchMgrType(), BatchMgrType.Template.getCode())) {
            PaasAdapterPipelineDTO paasAdapterPipelineDTO = new PaasAdapterPipelineDTO();
            beanCopy(paramDTO, paasAdapterPipelineDTO);
            // The batch id becomes the adapter record's pipeline template id, which is what links
            // the two records.
            paasAdapterPipelineDTO.setPipelineTemplateId(paramDTO.getBatchId());
            paasAdapterPipelineService.insert(paasAdapterPipelineDTO);
        }
        // The returned count covers only the batch row; the result of the adapter insert is not
        // added to it.
        return super.insert(paramDTO);
    }

    @Override
    @AuditOperate(action = AuditOperate.Action.Update,
            auditType = "B",
            bizKey = "${args[0].batchId}", bizName = "${args[0].batchName}")
    public int updateByPk(FlowConfMasterDTO paramDTO) {
        // 记录修改前的数据，供审计日志比对
        FlowConfMasterDTO oldData = this.queryByPk(paramDTO);
        // For a template batch the adapter record is updated before the batch row; with a null or
        // other type this whole block is skipped.
        if(StringUtils.equals(paramDTO.getBatchMgrType(), BatchMgrType.Template.getCode())) {
            PaasAdapterPipelineDTO paasAdapterPipelineDTO = new PaasAdapterPipelineDTO();
            beanCopy(paramDTO, paasAdapterPipelineDTO);
            paasAdapterPipelineDTO.setPipelineTemplateId(paramDTO.getBatchId());
            int re = paasAdapterPipelineService.updateByPk(paasAdapterPipelineDTO);
            // Zero updated rows means no adapter record exists yet for this template, for example
            // a batch first inserted with another type and now switched to Template. In that case
            // one is inserted instead, with create time and user taken from the last-modify values
            // on the same DTO.
            if(re == 0) {
                paasAdapterPipelineDTO.setCreateTime(paasAdapterPipelineDTO.getLastModifyTime());
                paasAdapterPipelineDTO.setCreateUser(paasAdapterPipelineDTO.getLastModifyUser());
                paasAdapterPipelineService.insert(paasAdapterPipelineDTO);
            }
        }
        // Set after the adapter sync but from the value read at the top, so it still reflects the
        // row as it was before this call.
        paramDTO.setOldData(oldData);
        return super.updateByPk(paramDTO);
    }

    @Override
    @AuditOperate(action = AuditOperate.Action.Delete,
            auditType = "B",
            bizKey = "${args[0].batchId}", bizName = "${args[0].batchName}",
            text = "${dynamicLog.action().getName()}了 #${args[0].batchId} ${args[0].batchName}")
    public int deleteByPk(FlowConfMasterDTO paramDTO) {
        // Deletion touches only the batch row through the base service.
        return super.deleteByPk(paramDTO);
    }
}
