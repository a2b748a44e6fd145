package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasAppsAdjustPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 业务应用调整表 Mapper 接口
 */
public interface PaasAppsAdjustMapper extends BaseMapper<PaasAppsAdjustPO> {
}
