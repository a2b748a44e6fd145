package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.BatBatchSourceDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 批量任务配置源信息(BatBatchSource)Repository层数据操作类
 *
 */
public interface BatBatchSourceRepository extends BaseRepository<BatBatchSourceDO> {

}
