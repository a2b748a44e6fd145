package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasAdapterAppRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAdapterAppDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.PaasAdapterAppMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasAdapterAppPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Repository;

/**
 * 适配应用表 repository 实现
 */
@Repository("paasAdapterAppRepositoryImpl")
public class PaasAdapterAppRepositoryImpl extends BaseRepositoryImpl<PaasAdapterAppDO, PaasAdapterAppPO, PaasAdapterAppMapper> implements PaasAdapterAppRepository {
}
