package com.lorrevo.allinapaas.quality.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.quality.console.infra.persistence.po.PluginInstFindbugsModulePO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * Findbugs项目模块报告 Mapper 接口
 */
public interface PluginInstFindbugsModuleMapper extends BaseMapper<PluginInstFindbugsModulePO> {

}
