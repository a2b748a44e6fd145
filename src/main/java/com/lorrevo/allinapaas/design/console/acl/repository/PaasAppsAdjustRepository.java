package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsAdjustDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 业务应用调整表(PaasAppsAdjust)Repository层数据操作类
 */
public interface PaasAppsAdjustRepository extends BaseRepository<PaasAppsAdjustDO> {
}
