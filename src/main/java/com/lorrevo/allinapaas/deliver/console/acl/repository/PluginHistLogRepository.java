package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginHistLogDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * @description: 插件运行日志历史Repository类
 **/

public interface PluginHistLogRepository extends BaseRepository<PluginHistLogDO> {

}
