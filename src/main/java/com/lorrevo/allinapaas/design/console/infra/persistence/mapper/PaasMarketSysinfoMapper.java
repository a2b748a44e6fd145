package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasMarketSysinfoPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 应用市场系统信息表 Mapper 接口
 */
public interface PaasMarketSysinfoMapper extends BaseMapper<PaasMarketSysinfoPO> {
}
