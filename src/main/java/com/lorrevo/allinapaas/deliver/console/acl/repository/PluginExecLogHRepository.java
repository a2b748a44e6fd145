package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginExecLogHDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * (PluginExecLogH)Repository层数据操作类
 *
 */
public interface PluginExecLogHRepository extends BaseRepository<PluginExecLogHDO> {

}
