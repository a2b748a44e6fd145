package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginMavenConfDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * Maven插件配置（旧版）(PluginMavenConf)Repository层数据操作类
 */
public interface PluginMavenConfRepository extends BaseRepository<PluginMavenConfDO> {

}
