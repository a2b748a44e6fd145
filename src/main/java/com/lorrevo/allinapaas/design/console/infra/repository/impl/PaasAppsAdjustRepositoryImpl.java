package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsAdjustRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsAdjustDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.PaasAppsAdjustMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasAppsAdjustPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Repository;

/**
 * 业务应用调整表 repository 实现
 */
@Repository("paasAppsAdjustRepositoryImpl")
public class PaasAppsAdjustRepositoryImpl extends BaseRepositoryImpl<PaasAppsAdjustDO, PaasAppsAdjustPO, PaasAppsAdjustMapper> implements PaasAppsAdjustRepository {
}
