package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginShellConfDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * Shell插件配置（旧版）(PluginShellConf)Repository层数据操作类
 */
public interface PluginShellConfRepository extends BaseRepository<PluginShellConfDO> {

}
