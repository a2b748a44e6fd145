package com.lorrevo.allinapaas.admin.console.infra.repository.impl;

import com.lorrevo.allinapaas.admin.console.acl.repository.PaasCbaGroupRepository;
import com.lorrevo.allinapaas.admin.console.domain.entity.PaasCbaGroupDO;
import com.lorrevo.allinapaas.admin.console.infra.persistence.mapper.PaasCbaGroupMapper;
import com.lorrevo.allinapaas.admin.console.infra.persistence.po.PaasCbaGroupPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * @description: PaasCbaGroupDO
 */
@Service("paasCbaGroupRepositoryImpl")
public class PaasCbaGroupRepositoryImpl extends BaseRepositoryImpl<PaasCbaGroupDO, PaasCbaGroupPO, PaasCbaGroupMapper> implements PaasCbaGroupRepository {
}
