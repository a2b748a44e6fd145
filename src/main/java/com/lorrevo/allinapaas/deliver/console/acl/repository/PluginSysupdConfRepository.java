package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginSysupdConfDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 系统升级插件配置（旧版）(PluginSysupdConf)Repository层数据操作类
 */
public interface PluginSysupdConfRepository extends BaseRepository<PluginSysupdConfDO> {

}
