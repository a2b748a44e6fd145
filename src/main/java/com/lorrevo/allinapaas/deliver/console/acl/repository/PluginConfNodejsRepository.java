package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfNodejsDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * @description: 插件部署配置_NODEJS插件配置Repository类
 **/

public interface PluginConfNodejsRepository extends BaseRepository<PluginConfNodejsDO> {

}
