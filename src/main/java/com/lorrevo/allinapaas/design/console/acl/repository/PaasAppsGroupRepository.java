package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsGroupDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 应用分组表(PaasAppsGroup)Repository层数据操作类
 */
public interface PaasAppsGroupRepository extends BaseRepository<PaasAppsGroupDO> {
}
