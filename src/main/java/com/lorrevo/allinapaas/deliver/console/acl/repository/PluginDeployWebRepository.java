package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginDeployWebDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * WEB插件部署表(PluginDeployWeb)Repository层数据操作类
 *
 */
public interface PluginDeployWebRepository extends BaseRepository<PluginDeployWebDO> {

}
