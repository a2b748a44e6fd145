package com.lorrevo.allinapaas.admin.console.acl.repository;

import com.lorrevo.allinapaas.admin.console.domain.entity.PaasCbaGroupDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 标签分组信息表(PaasCbaGroup)Repository层数据操作类
 *
 */
public interface PaasCbaGroupRepository extends BaseRepository<PaasCbaGroupDO> {

}
