/*
 * Cloud host records are saved, changed and removed through the generic base service. Each of the
 * three write methods carries an audit annotation that reads the ECS type, id, name and IP from
 * the DTO passed in.
 */
package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.CloudEcsInfoRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.CloudEcsInfoDO;
import com.lorrevo.allinapaas.deliver.console.facade.CloudEcsInfoService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.CloudEcsInfoDTO;
import com.lorrevo.sdk.ssm.web.audit.AuditOperate;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 云主机信息表服务实现类
 *
 */
@Service("cloudEcsInfoServiceImpl")
public class CloudEcsInfoServiceImpl extends BaseServiceImpl<CloudEcsInfoDTO, CloudEcsInfoDO, CloudEcsInfoRepository> implements CloudEcsInfoService {

    /**
     * The add audit uses the DTO's ecsType as the audit type and renders that type code through
     * transformCode, so the argument needs ecsId, ecsName, ecsIp and ecsType filled before the
     * call.
     */
    @Override
    @AuditOperate(
            action = AuditOperate.Action.Add,
            auditType = "${args[0].ecsType}",
            bizKey = "${args[0].ecsId}", bizName = "${args[0].ecsName}(${args[0].ecsIp})",
            text = "${dynamicLog.action().getName()}了" +
                    "${#transformCode('com.lorrevo.allinapaas.portal.types.EcsType', '', args[0].ecsType)} " +
                    "#${args[0].ecsId} ${args[0].ecsName}  ${args[0].ecsIp}")
    public int insert(CloudEcsInfoDTO paramDTO) {
        return super.insert(paramDTO);
    }

    @Override
    @AuditOperate(action = AuditOperate.Action.Update,
            auditType = "${args[0].ecsType}",
            bizKey = "${args[0].ecsId}", bizName = "${args[0].ecsName}(${args[0].ecsIp})")
    public int updateByPk(CloudEcsInfoDTO paramDTO) {
        // 记录修改前的数据，供审计日志比对
        CloudEcsInfoDTO oldData = this.queryByPk(paramDTO);
        // The stored row is read before the base update runs, so it holds the values about to be
        // overwritten; reading it afterwards would record the new values as old.
        paramDTO.setOldData(oldData);
        return super.updateByPk(paramDTO);
    }

    /**
     * The delete audit text comes from the argument's fields, not from the stored row, so the
     * caller must fill in name, IP and type for a complete log line.
     */
    @Override
    @AuditOperate(action = AuditOperate.Action.Delete,
            auditType = "${args[0].ecsType}",
            bizKey = "${args[0].ecsId}", bizName = "${args[0].ecsName}(${args[0].ecsIp})",
            text = "${dynamicLog.action().getName()}了" +
                    "${#transformCode('com.lorrevo.allinapaas.portal.types.EcsType', '', args[0].ecsType)} " +
                    "#${args[0].ecsId} ${args[0].ecsName} ${args[0].ecsIp}")
    public int deleteByPk(CloudEcsInfoDTO paramDTO) {
        return super.deleteByPk(paramDTO);
    }
}
