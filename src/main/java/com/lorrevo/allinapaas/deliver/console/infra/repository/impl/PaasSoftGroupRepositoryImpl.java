package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasSoftGroupRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasSoftGroupDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PaasSoftGroupMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasSoftGroupPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * 软件分组数据仓库实现类
 */
@Service("paasSoftGroupRepositoryImpl")
public class PaasSoftGroupRepositoryImpl extends BaseRepositoryImpl<PaasSoftGroupDO, PaasSoftGroupPO, PaasSoftGroupMapper> implements PaasSoftGroupRepository {
}
