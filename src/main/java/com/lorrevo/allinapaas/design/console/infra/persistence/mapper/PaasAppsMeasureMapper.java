package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasAppsMeasurePO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 应用度量表 Mapper 接口
 */
public interface PaasAppsMeasureMapper extends BaseMapper<PaasAppsMeasurePO> {
}
