package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsVariablesDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

import java.util.List;

/**
 * 应用变量表(PaasAppsVariables)Repository层数据操作类
 */
public interface PaasAppsVariablesRepository extends BaseRepository<PaasAppsVariablesDO> {

    /**
     * 按条件删除变量
     */
    int deleteByCond(PaasAppsVariablesDO paasAppsVariables);

    /**
     * 查询业务应用初始化用的变量
     */
    List<PaasAppsVariablesDO> queryListForBusinessAppInit(PaasAppsVariablesDO paasAppsVariables);
}
