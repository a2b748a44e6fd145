/*
 * Repository for PluginConfSysupd records that only wires types together. Every
 * PluginConfSysupdRepository operation is inherited from BaseRepositoryImpl, typed with
 * PluginConfSysupdDO, PluginConfSysupdPO and PluginConfSysupdMapper.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginConfSysupdRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfSysupdDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PluginConfSysupdMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginConfSysupdPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * Registered under a fixed Spring bean name, so lookups or qualifiers that name this string stop
 * resolving if it changes.
 */
@Service("pluginConfSysupdRepositoryImpl")
public class PluginConfSysupdRepositoryImpl extends BaseRepositoryImpl<PluginConfSysupdDO, PluginConfSysupdPO, PluginConfSysupdMapper> implements PluginConfSysupdRepository {
}
