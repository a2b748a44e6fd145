package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.SSubsFavourDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 系统收藏表(SSubsFavour)Repository层数据操作类
 */
public interface SSubsFavourRepository extends BaseRepository<SSubsFavourDO> {
}
