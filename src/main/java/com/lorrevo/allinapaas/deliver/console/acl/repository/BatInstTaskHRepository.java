package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.BatInstTaskHDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 脚本任务信息-历史(BatInstTaskH)Repository层数据操作类
 *
 */
public interface BatInstTaskHRepository extends BaseRepository<BatInstTaskHDO> {

}
