package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasAppsVariablesPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import java.util.List;

/**
 * 应用变量表 Mapper 接口
 */
public interface PaasAppsVariablesMapper extends BaseMapper<PaasAppsVariablesPO> {

    /**
     * 查询业务应用初始化用的变量
     */
    List<PaasAppsVariablesPO> queryListForBusinessAppInit(PaasAppsVariablesPO paasAppsVariables);
}
