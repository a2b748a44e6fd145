package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.BatInstBatchDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 批量主信息(BatInstBatch)Repository层数据操作类
 *
 */
public interface BatInstBatchRepository extends BaseRepository<BatInstBatchDO> {

}
