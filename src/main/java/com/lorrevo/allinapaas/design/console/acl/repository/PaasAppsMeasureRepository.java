package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsMeasureDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 应用度量表(PaasAppsMeasure)Repository层数据操作类
 */
public interface PaasAppsMeasureRepository extends BaseRepository<PaasAppsMeasureDO> {
}
