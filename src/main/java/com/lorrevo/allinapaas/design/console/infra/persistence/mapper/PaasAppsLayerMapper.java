package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasAppsLayerPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 应用可配置层次表 Mapper 接口
 */
public interface PaasAppsLayerMapper extends BaseMapper<PaasAppsLayerPO> {
}
