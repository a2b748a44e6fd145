package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.BatTaskLocaleConfigDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 部署单元自动化任务变量输入表(BatTaskLocaleConfig)Repository层数据操作类
 *
 */
public interface BatTaskLocaleConfigRepository extends BaseRepository<BatTaskLocaleConfigDO> {

}
