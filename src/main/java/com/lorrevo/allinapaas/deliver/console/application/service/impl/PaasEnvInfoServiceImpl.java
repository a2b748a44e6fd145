/*
 * Manages environment records together with their parameter rows, which live in a separate
 * repository. Adding an environment copies the parameters of the "dev" environment to the new id.
 * Deleting one refuses non-custom environments and removes the parameters first. Updates capture
 * the current row as old data for the audit record written by @AuditOperate. The two summary
 * queries convert the DTO to a DO, run a repository query and convert the result list back.
 */
package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasEnvInfoRepository;
import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasEnvParamRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasEnvInfoDO;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasEnvInfoSummaryDO;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasEnvParamDO;
import com.lorrevo.allinapaas.deliver.console.facade.PaasEnvInfoService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEnvInfoDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEnvInfoSummaryDTO;
import com.lorrevo.allinapaas.deliver.console.types.YesOrNO;
import com.lorrevo.sdk.ssm.web.audit.AuditOperate;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 环境信息表 服务实现类
 * </p>
 *
 */
@Service("paasEnvInfoServiceImpl")
public class PaasEnvInfoServiceImpl extends BaseServiceImpl<PaasEnvInfoDTO, PaasEnvInfoDO, PaasEnvInfoRepository> implements PaasEnvInfoService {

    /**
     * Parameter table keyed by envId; insert and deleteByPk keep it in step with the environment
     * table.
     */
    @Autowired
    private PaasEnvParamRepository paasEnvParamRepository;

    @Override
    @AuditOperate(action = AuditOperate.Action.Add, auditType = "E", bizKey = "${args[0].envId}", bizName = "${args[0].envName}", text = "${dynamicLog.action().getName()}了 #${args[0].envId} ${args[0].envName}")
    public int insert(PaasEnvInfoDTO paramDTO){

        // A caller-supplied order is kept; only a missing one is filled from queryMaxEnvOrder and
        // set on the DTO before it is saved.
        Integer envOrder = paramDTO.getEnvOrder();
        if(envOrder == null){
            envOrder = this.getRepository().queryMaxEnvOrder();
            paramDTO.setEnvOrder(envOrder);
        }
        // 复制研发设计环境的公共参数
        PaasEnvParamDO envParam = new PaasEnvParamDO();
        envParam.setEnvId("dev");
        // The fetched rows become the new environment's rows: only envId is changed before the
        // batch insert, and every other column is carried over as read.
        List<PaasEnvParamDO> envParamList = paasEnvParamRepository.queryList(envParam);
        // With no dev parameters nothing is copied, and the environment is still inserted.
        if(CollectionUtils.isNotEmpty(envParamList)){
            for(PaasEnvParamDO ep: envParamList){
                ep.setEnvId(paramDTO.getEnvId());
            }
            paasEnvParamRepository.batchInsert(envParamList);
        }
        // Parameters are inserted before the environment row itself.
        return super.insert(paramDTO);
    }

    @Override
    @AuditOperate(action = AuditOperate.Action.Update, auditType = "E", bizKey = "${args[0].envId}", bizName = "${args[0].envName}")
    public int updateByPk(PaasEnvInfoDTO paramDTO){
        // Read before the update so the audit can show the previous values; this also runs for
        // every state change made by the environment configuration services.
        PaasEnvInfoDTO oldData = queryByPk(paramDTO);
        paramDTO.setOldData(oldData);
        return  super.updateByPk(paramDTO);
    }

    @Override
    @AuditOperate(action = AuditOperate.Action.Delete, auditType = "E", bizKey = "${args[0].envId}", bizName = "${args[0].envName}", text = "${dynamicLog.action().getName()}了 #${args[0].envId} ${args[0].envName}")
    public int deleteByPk(PaasEnvInfoDTO paramDTO){
        PaasEnvInfoDTO oldData = queryByPk(paramDTO);
        // 判断环境是否是自定义环境
        if(!StringUtils.equals(oldData.getEnvCustom(), YesOrNO.YES.getCode())){
            throw new RuntimeException("非自定义环境不可以删除！");
        }
        // 删除环境参数
        PaasEnvParamDO envParam = new PaasEnvParamDO();
        envParam.setEnvId(paramDTO.getEnvId());
        // Parameters are removed first, then the environment row.
        paasEnvParamRepository.deleteByEnvId(envParam);
        return super.deleteByPk(paramDTO);
    }

    /**
     * Owner summary filtered by whatever fields the copied DTO carries.
     */
    public List<PaasEnvInfoSummaryDTO> queryAllOwnerSummary(PaasEnvInfoDTO paasEnvInfoVo) {
        PaasEnvInfoDO param = beanCopy(paasEnvInfoVo, PaasEnvInfoDO.class);
        List<PaasEnvInfoSummaryDO> list = getRepository().queryAllOwnerSummary(param);
        return beansCopy(list, PaasEnvInfoSummaryDTO.class);
    }

    /**
     * Same copy, query and copy-back pattern, driven by a summary DTO rather than an environment
     * DTO.
     */
    public List<PaasEnvInfoSummaryDTO> querySubsSummaryByPage(PaasEnvInfoSummaryDTO paasEnvInfoVo) {
        PaasEnvInfoSummaryDO param = beanCopy(paasEnvInfoVo, PaasEnvInfoSummaryDO.class);
        List<PaasEnvInfoSummaryDO> list = getRepository().querySubsSummaryByPage(param);
        return beansCopy(list, PaasEnvInfoSummaryDTO.class);
    }
}
