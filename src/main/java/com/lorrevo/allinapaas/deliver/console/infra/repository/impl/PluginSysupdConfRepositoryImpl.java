/*
 * Binds PluginSysupdConfDO, its PO and PluginSysupdConfMapper to BaseRepositoryImpl with no added
 * members, so every PluginSysupdConfRepository call runs the generic parent code.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginSysupdConfRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginSysupdConfDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PluginSysupdConfMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginSysupdConfPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * The explicit bean name is resolved by by-name lookups, so changing it breaks them.
 */
@Service("pluginSysupdConfRepositoryImpl")
public class PluginSysupdConfRepositoryImpl extends BaseRepositoryImpl<PluginSysupdConfDO, PluginSysupdConfPO, PluginSysupdConfMapper> implements PluginSysupdConfRepository {
}
