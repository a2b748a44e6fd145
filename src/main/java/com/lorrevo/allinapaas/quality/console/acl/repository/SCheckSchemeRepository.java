package com.lorrevo.allinapaas.quality.console.acl.repository;

import com.lorrevo.allinapaas.quality.console.domain.entity.SCheckSchemeDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 校验方案(SCheckScheme)Repository层数据操作类
 */
public interface SCheckSchemeRepository extends BaseRepository<SCheckSchemeDO> {

}
