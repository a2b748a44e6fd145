package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfMysqlDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * @description: 插件部署配置_MYSQL执行SQL配置Repository类
 **/

public interface PluginConfMysqlRepository extends BaseRepository<PluginConfMysqlDO> {

}
