package com.lorrevo.allinapaas.admin.console.infra.repository.impl;

import com.lorrevo.allinapaas.admin.console.acl.repository.PaasSubsSyncRepository;
import com.lorrevo.allinapaas.admin.console.domain.entity.PaasSubsSyncDO;
import com.lorrevo.allinapaas.admin.console.infra.persistence.mapper.PaasSubsSyncMapper;
import com.lorrevo.allinapaas.admin.console.infra.persistence.po.PaasSubsSyncPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * @description: PaasSubsSyncDO
 */
@Service("sSubsSyncRepositoryImpl")
public class PaasSubsSyncRepositoryImpl extends BaseRepositoryImpl<PaasSubsSyncDO, PaasSubsSyncPO, PaasSubsSyncMapper> implements PaasSubsSyncRepository {
}
