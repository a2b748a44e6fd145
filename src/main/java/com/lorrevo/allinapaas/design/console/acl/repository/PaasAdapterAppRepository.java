package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.PaasAdapterAppDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 适配应用表(PaasAdapterApp)Repository层数据操作类
 */
public interface PaasAdapterAppRepository extends BaseRepository<PaasAdapterAppDO> {
}
