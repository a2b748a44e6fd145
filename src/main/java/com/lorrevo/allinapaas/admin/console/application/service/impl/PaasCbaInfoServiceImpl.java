/*
 * Manages cba info records by inheriting query and storage from the base service, and overrides
 * insert, update-by-key and delete-by-key only to attach audit records. Each override hands the
 * same DTO to the base method and returns its row count.
 */
package com.lorrevo.allinapaas.admin.console.application.service.impl;

import com.lorrevo.allinapaas.admin.console.acl.repository.PaasCbaInfoRepository;
import com.lorrevo.allinapaas.admin.console.domain.entity.PaasCbaInfoDO;
import com.lorrevo.allinapaas.admin.console.facade.PaasCbaInfoService;
import com.lorrevo.allinapaas.admin.console.facade.dto.PaasCbaInfoDTO;
import com.lorrevo.sdk.ssm.web.audit.AuditOperate;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

@Service("paasCbaInfoServiceImpl")
public class PaasCbaInfoServiceImpl extends BaseServiceImpl<PaasCbaInfoDTO, PaasCbaInfoDO, PaasCbaInfoRepository> implements PaasCbaInfoService {


    /**
     * The audit entry takes its key and name from the cbaCode and cbaName of the DTO passed in,
     * and its text puts the action name before them.
     */
    @AuditOperate(action = AuditOperate.Action.Add,
            auditType = "P",
            bizKey = "${args[0].cbaCode}",
            bizName = "${args[0].cbaName}",
            text = "${dynamicLog.action().getName()}了 #${args[0].cbaCode} ${args[0].cbaName}")
    @Override
    public int insert(PaasCbaInfoDTO paramDTO) {
        return super.insert(paramDTO);
    }

    @AuditOperate(action = AuditOperate.Action.Update,
            auditType = "P",
            bizKey = "${args[0].cbaCode}",
            bizName = "${args[0].cbaName}"
    )
    @Override
    public int updateByPk(PaasCbaInfoDTO paramDTO) {
        // The stored row is read before the base update runs; read afterwards, it would already
        // hold the new values instead of the previous ones.
        PaasCbaInfoDTO oldData = queryByPk(paramDTO);
        paramDTO.setOldData(oldData);
        return super.updateByPk(paramDTO);
    }

    /**
     * Unlike update, nothing is read from storage first; key and name come only from the passed
     * DTO.
     */
    @AuditOperate(action = AuditOperate.Action.Delete,
            auditType = "P",
            bizKey = "${args[0].cbaCode}",
            bizName = "${args[0].cbaName}",
            text = "${dynamicLog.action().getName()}了 #${args[0].cbaCode} ${args[0].cbaName}")
    @Override
    public int deleteByPk(PaasCbaInfoDTO paramDTO) {
        return super.deleteByPk(paramDTO);
    }
}
