package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.BatInstBatchHDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 批量主信息-历史(BatInstBatchH)Repository层数据操作类
 *
 */
public interface BatInstBatchHRepository extends BaseRepository<BatInstBatchHDO> {

}
