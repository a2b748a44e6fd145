package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.SSrvsCronConfDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 定时任务配置(SSrvsCronConf)Repository层数据操作类
 */
public interface SSrvsCronConfRepository extends BaseRepository<SSrvsCronConfDO> {

}
