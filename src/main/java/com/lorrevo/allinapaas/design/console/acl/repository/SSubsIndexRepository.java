package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.SSubsIndexDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 系统指标表(SSubsIndex)Repository层数据操作类
 */
public interface SSubsIndexRepository extends BaseRepository<SSubsIndexDO> {
}
