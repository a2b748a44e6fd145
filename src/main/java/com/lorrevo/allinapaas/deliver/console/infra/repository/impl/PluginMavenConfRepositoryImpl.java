/*
 * Binds PluginMavenConfDO, its PO and PluginMavenConfMapper to BaseRepositoryImpl and adds
 * nothing, so each PluginMavenConfRepository call runs inherited code.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginMavenConfRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginMavenConfDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PluginMavenConfMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginMavenConfPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * Renaming this explicit bean name breaks any lookup that resolves the bean by name.
 */
@Service("pluginMavenConfRepositoryImpl")
public class PluginMavenConfRepositoryImpl extends BaseRepositoryImpl<PluginMavenConfDO, PluginMavenConfPO, PluginMavenConfMapper> implements PluginMavenConfRepository {
}
