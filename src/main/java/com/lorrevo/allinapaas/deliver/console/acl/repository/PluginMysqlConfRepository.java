package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginMysqlConfDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * MySQL插件配置（旧版）(PluginMysqlConf)Repository层数据操作类
 */
public interface PluginMysqlConfRepository extends BaseRepository<PluginMysqlConfDO> {

}
