package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.PaasMarketSysinfoDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 应用市场系统信息表(PaasMarketSysinfo)Repository层数据操作类
 */
public interface PaasMarketSysinfoRepository extends BaseRepository<PaasMarketSysinfoDO> {
}
