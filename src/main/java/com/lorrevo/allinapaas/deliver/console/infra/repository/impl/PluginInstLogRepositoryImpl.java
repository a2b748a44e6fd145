/*
 * Repository for PluginInstLog records with nothing of its own. BaseRepositoryImpl provides all
 * PluginInstLogRepository operations over PluginInstLogDO, PluginInstLogPO and
 * PluginInstLogMapper.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginInstLogRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginInstLogDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PluginInstLogMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginInstLogPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * By-name lookups resolve this bean through the given string, so changing it means updating every
 * reference to it.
 */
@Service("pluginInstLogRepositoryImpl")
public class PluginInstLogRepositoryImpl extends BaseRepositoryImpl<PluginInstLogDO, PluginInstLogPO, PluginInstLogMapper> implements PluginInstLogRepository {
}
