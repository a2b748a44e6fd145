package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsRelationDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 应用关系表(PaasAppsRelation)Repository层数据操作类
 */
public interface PaasAppsRelationRepository extends BaseRepository<PaasAppsRelationDO> {
}
