/*
 * Service for pipeline configuration records that adds two behaviours to the base CRUD service.
 * Template-type pipelines are mirrored into a PAAS adapter pipeline record on insert and update,
 * keyed by setting pipelineTemplateId to the pipeline's batchId. Update also reads the stored
 * record before changing it. Paged queries convert the DTO to a DO, delegate to the repository and
 * convert the rows back. The two client-facing operations are not implemented here.
 */
package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.BatBatchInfoConfigRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.BatBatchInfoConfigDO;
import com.lorrevo.allinapaas.deliver.console.facade.BatBatchInfoConfigService;
import com.lorrevo.allinapaas.deliver.console.facade.PaasAdapterPipelineService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.BatBatchInfoConfigDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.BatInstBatchDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasAdapterPipelineDTO;
import com.lorrevo.allinapaas.deliver.console.types.BatchMgrType;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;
import com.lorrevo.sdk.beans.core.vo.ResponseData;
import com.lorrevo.sdk.ssm.web.audit.AuditOperate;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * paas适配器任务配置
 *
 */
@Service("batBatchInfoConfigServiceImpl")
public class BatBatchInfoConfigServiceImpl extends BaseServiceImpl<BatBatchInfoConfigDTO, BatBatchInfoConfigDO, BatBatchInfoConfigRepository> implements BatBatchInfoConfigService {

    /**
     * Receives the mirrored adapter records for template-type pipelines; its insert or updateByPk
     * runs before the pipeline row itself is written.
     */
    @Autowired
    private PaasAdapterPipelineService paasAdapterPipelineService;

    /**
     * 查询我的流水线，排除模板流水线，分页查询
     *
     * @param batBatchInfoConfig
     * @return
     */
    @Override
    public List<BatBatchInfoConfigDTO> queryAppsBatchByPage(BatBatchInfoConfigDTO batBatchInfoConfig) {
        // The criteria are copied into a DO because the repository works on entities; result rows
        // are copied back to DTOs in the same order.
        BatBatchInfoConfigDO param = beanCopy(batBatchInfoConfig, BatBatchInfoConfigDO.class);

        List<BatBatchInfoConfigDO> list = getRepository().queryAppsBatchByPage(param);
        return beansCopy(list, BatBatchInfoConfigDTO.class);
    }

    /**
     * 查询模板流水线查询列表，分页
     *
     * @param batBatchInfoConfig
     * @return
     */
    @Override
    public List<BatBatchInfoConfigDTO> queryTemplateBatchByPage(BatBatchInfoConfigDTO batBatchInfoConfig) {
        BatBatchInfoConfigDO param = beanCopy(batBatchInfoConfig, BatBatchInfoConfigDO.class);

        // Differs from queryAppsBatchByPage only in which repository query is used.
        List<BatBatchInfoConfigDO> list = getRepository().queryTemplateBatchByPage(param);
        return beansCopy(list, BatBatchInfoConfigDTO.class);
    }

    /**
     * 空壳，控制台不做实现
     * @param param
     * @return
     */
    @Override
    public ResponseData<String> startBatchForClient(BatInstBatchDTO param) {
        // Calling this always fails with UnsupportedOperationException instead of returning a
        // response.
        throw new UnsupportedOperationException("startBatchForClient 不应执行到这里");
    }

    /**
     * 空壳，控制台不做实现
     * @param execParam
     * @return
     */
    @Override
    public BatInstBatchDTO execPluginWithoutRunBatchInst(BatInstBatchDTO execParam) {
        // Callers get null, not an empty DTO, so any result must be null-checked.
        return null;
    }

    @Override
    @AuditOperate(action = AuditOperate.Action.Add, auditType = "B", bizKey = "${args[0].batchId}", bizName = "${args[0].batchName}"
            , text = "${dynamicLog.action().getName()}了 #${args[0].batchId} ${args[0].batchName}")
    public int insert(BatBatchInfoConfigDTO paramDTO) {
        // The adapter record is created only when batchMgrType equals the Template code; any other
        // type, including null, goes straight to the base insert.
        if (StringUtils.equals(paramDTO.getBatchMgrType(), BatchMgrType.Template.getCode())) {//流水线为模版类型需要登入paas
            PaasAdapterPipelineDTO paasAdapterPipelineDTO = new PaasAdapterPipelineDTO();
            // Properties with matching names are copied from the pipeline DTO, then the template
            // id is set from batchId so later updates find the adapter record by the same id.
            beanCopy(paramDTO, paasAdapterPipelineDTO);
            paasAdapterPipelineDTO.setPipelineTemplateId(paramDTO.getBatchId());
            paasAdapterPipelineService.insert(paasAdapterPipelineDTO);
        }

        // The returned count comes from the pipeline insert only; the adapter insert's result is
        // not checked.
        return super.insert(paramDTO);
    }

    @Override
    @AuditOperate(action = AuditOperate.Action.Update, auditType = "B", bizKey = "${args[0].batchId}", bizName = "${args[0].batchName}")
    public int updateByPk(BatBatchInfoConfigDTO paramDTO) {
        // Read before any write, so it holds the values as they were before this update.
        BatBatchInfoConfigDTO oldData = queryByPk(paramDTO);

        if (StringUtils.equals(paramDTO.getBatchMgrType(), BatchMgrType.Template.getCode())) {//流水线为模版类型需要登入paas
            PaasAdapterPipelineDTO paasAdapterPipelineDTO = new PaasAdapterPipelineDTO();
            beanCopy(paramDTO, paasAdapterPipelineDTO);
            paasAdapterPipelineDTO.setPipelineTemplateId(paramDTO.getBatchId());
            // Update-then-insert: a result of 0 means no adapter record exists yet for this
            // template id, as when a pipeline first saved with another type is changed to
            // Template.
            int re = paasAdapterPipelineService.updateByPk(paasAdapterPipelineDTO);
            if (re == 0) {
                // The new record takes its creation time and user from the last-modify fields
                // copied over from the pipeline DTO.
                paasAdapterPipelineDTO.setCreateTime(paasAdapterPipelineDTO.getLastModifyTime());
                paasAdapterPipelineDTO.setCreateUser(paasAdapterPipelineDTO.getLastModifyUser());
                paasAdapterPipelineService.insert(paasAdapterPipelineDTO);
            }
        }
        paramDTO.setOldData(oldData);

        return super.updateByPk(paramDTO);
    }

    @Override
    @AuditOperate(action = AuditOperate.Action.Delete, auditType = "B", bizKey = "${args[0].batchId}", bizName = "${args[0].batchName}"
            , text = "${dynamicLog.action().getName()}了 #${args[0].batchId} ${args[0].batchName}")
    public int deleteByPk(BatBatchInfoConfigDTO paramDTO) {
        // Overridden only so the audit annotation applies; the base delete does the work.
        return super.deleteByPk(paramDTO);
    }
}
