package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.SSubsDatasourceDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 系统数据源表(SSubsDatasource)Repository层数据操作类
 */
public interface SSubsDatasourceRepository extends BaseRepository<SSubsDatasourceDO> {
}
