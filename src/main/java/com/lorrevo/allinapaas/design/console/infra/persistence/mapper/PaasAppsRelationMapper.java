package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasAppsRelationPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 应用关系表 Mapper 接口
 */
public interface PaasAppsRelationMapper extends BaseMapper<PaasAppsRelationPO> {
}
