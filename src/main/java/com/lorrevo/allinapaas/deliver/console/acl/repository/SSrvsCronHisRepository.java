package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.SSrvsCronHisDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 定时任务执行历史(SSrvsCronHis)Repository层数据操作类
 */
public interface SSrvsCronHisRepository extends BaseRepository<SSrvsCronHisDO> {

}
