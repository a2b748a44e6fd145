package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsGroupRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsGroupDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.PaasAppsGroupMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasAppsGroupPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Repository;

/**
 * 应用分组表 repository 实现
 */
@Repository("paasAppsGroupRepositoryImpl")
public class PaasAppsGroupRepositoryImpl extends BaseRepositoryImpl<PaasAppsGroupDO, PaasAppsGroupPO, PaasAppsGroupMapper> implements PaasAppsGroupRepository {
}
