/*
 * Repository for PluginHistLog records that declares no members. Every PluginHistLogRepository
 * method is inherited from BaseRepositoryImpl, typed with PluginHistLogDO, PluginHistLogPO and
 * PluginHistLogMapper.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginHistLogRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginHistLogDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PluginHistLogMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginHistLogPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * The fixed bean name is used for by-name injection, so renaming it breaks any lookup that uses
 * the old string.
 */
@Service("pluginHistLogRepositoryImpl")
public class PluginHistLogRepositoryImpl extends BaseRepositoryImpl<PluginHistLogDO, PluginHistLogPO, PluginHistLogMapper> implements PluginHistLogRepository {
}
