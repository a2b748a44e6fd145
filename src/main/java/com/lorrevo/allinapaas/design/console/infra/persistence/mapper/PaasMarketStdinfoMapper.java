package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasMarketStdinfoPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 应用市场标准信息表 Mapper 接口
 */
public interface PaasMarketStdinfoMapper extends BaseMapper<PaasMarketStdinfoPO> {
}
