package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.BatInstTaskDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 脚本任务信息(BatInstTask)Repository层数据操作类
 *
 */
public interface BatInstTaskRepository extends BaseRepository<BatInstTaskDO> {

}
