package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfDeployJavaDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * @description: 插件部署配置_JAVA部署Repository类
 **/

public interface PluginConfDeployJavaRepository extends BaseRepository<PluginConfDeployJavaDO> {

}
