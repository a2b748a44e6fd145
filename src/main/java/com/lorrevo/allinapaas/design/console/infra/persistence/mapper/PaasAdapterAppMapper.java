package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasAdapterAppPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 适配应用表 Mapper 接口
 */
public interface PaasAdapterAppMapper extends BaseMapper<PaasAdapterAppPO> {
}
