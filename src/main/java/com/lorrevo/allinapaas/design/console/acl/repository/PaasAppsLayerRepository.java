package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsLayerDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 应用可配置层次表(PaasAppsLayer)Repository层数据操作类
 */
public interface PaasAppsLayerRepository extends BaseRepository<PaasAppsLayerDO> {
}
