package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfMavenDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * @description: 插件部署配置_MAVEN部署插件Repository类
 **/

public interface PluginConfMavenRepository extends BaseRepository<PluginConfMavenDO> {

}
