package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.PaasMarketStdinfoDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 应用市场标准信息表(PaasMarketStdinfo)Repository层数据操作类
 */
public interface PaasMarketStdinfoRepository extends BaseRepository<PaasMarketStdinfoDO> {
}
