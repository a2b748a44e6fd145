package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginExecLogDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * (PluginExecLog)Repository层数据操作类
 *
 */
public interface PluginExecLogRepository extends BaseRepository<PluginExecLogDO> {

}
