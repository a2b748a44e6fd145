package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginNodejsConfDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * Nodejs插件配置（旧版）(PluginNodejsConf)Repository层数据操作类
 */
public interface PluginNodejsConfRepository extends BaseRepository<PluginNodejsConfDO> {

}
