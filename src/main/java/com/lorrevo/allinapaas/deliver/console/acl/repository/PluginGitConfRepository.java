package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginGitConfDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 插件Git地址配置(PluginGitConf)Repository层数据操作类
 *
 */
public interface PluginGitConfRepository extends BaseRepository<PluginGitConfDO> {

}
