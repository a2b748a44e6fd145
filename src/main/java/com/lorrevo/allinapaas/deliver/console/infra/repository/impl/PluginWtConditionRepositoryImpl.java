/*
 * Binds PluginWtConditionDO, its PO and PluginWtConditionMapper to BaseRepositoryImpl and adds no
 * members, so all PluginWtConditionRepository operations are inherited.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginWtConditionRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginWtConditionDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PluginWtConditionMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginWtConditionPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * By-name injection relies on this explicit bean name, so it must not be renamed.
 */
@Service("pluginWtConditionRepositoryImpl")
public class PluginWtConditionRepositoryImpl extends BaseRepositoryImpl<PluginWtConditionDO, PluginWtConditionPO, PluginWtConditionMapper> implements PluginWtConditionRepository {
}
