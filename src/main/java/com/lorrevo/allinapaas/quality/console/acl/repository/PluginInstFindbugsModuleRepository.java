package com.lorrevo.allinapaas.quality.console.acl.repository;

import com.lorrevo.allinapaas.quality.console.domain.entity.PluginInstFindbugsModuleDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * Findbugs项目模块报告(PluginInstFindbugsModule)Repository层数据操作类
 */
public interface PluginInstFindbugsModuleRepository extends BaseRepository<PluginInstFindbugsModuleDO> {

}
