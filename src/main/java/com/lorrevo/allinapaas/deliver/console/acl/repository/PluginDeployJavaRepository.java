package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginDeployJavaDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * JAVA插件部署表(PluginDeployJava)Repository层数据操作类
 *
 */
public interface PluginDeployJavaRepository extends BaseRepository<PluginDeployJavaDO> {

}
