package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfWebDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * @description: 插件部署配置_WEB服务插件Repository类
 **/

public interface PluginConfWebRepository extends BaseRepository<PluginConfWebDO> {

}
