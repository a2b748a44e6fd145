package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginNginxConfDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * Nginx插件配置（旧版）(PluginNginxConf)Repository层数据操作类
 */
public interface PluginNginxConfRepository extends BaseRepository<PluginNginxConfDO> {

}
