/*
 * Repository for PluginConfWtCondition records that adds no code. BaseRepositoryImpl supplies
 * every PluginConfWtConditionRepository method, converting between PluginConfWtConditionDO and
 * PluginConfWtConditionPO and calling PluginConfWtConditionMapper.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginConfWtConditionRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfWtConditionDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PluginConfWtConditionMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginConfWtConditionPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * This explicit bean name is the one by-name lookups resolve against, so any change here must be
 * repeated wherever the name is referenced.
 */
@Service("pluginConfWtConditionRepositoryImpl")
public class PluginConfWtConditionRepositoryImpl extends BaseRepositoryImpl<PluginConfWtConditionDO, PluginConfWtConditionPO, PluginConfWtConditionMapper> implements PluginConfWtConditionRepository {
}
