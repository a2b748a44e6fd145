package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasApptypeInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import java.util.List;

/**
 * 应用类型表 Mapper 接口
 */
public interface PaasApptypeInfoMapper extends BaseMapper<PaasApptypeInfoPO> {

    /**
     * 分页查询应用类型及其模板数
     */
    List<PaasApptypeInfoPO> queryListWithCountByPage(PaasApptypeInfoPO paasApptypeInfo);
}
