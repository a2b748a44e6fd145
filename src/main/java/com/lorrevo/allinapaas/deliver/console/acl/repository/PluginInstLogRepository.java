package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginInstLogDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * @description: 插件运行日志实例Repository类
 **/

public interface PluginInstLogRepository extends BaseRepository<PluginInstLogDO> {

}
