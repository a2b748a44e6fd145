/*
 * Binds PluginExecLogDO, its PO and PluginExecLogMapper to BaseRepositoryImpl and adds nothing, so
 * PluginExecLogRepository is served by inherited methods.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginExecLogRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginExecLogDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PluginExecLogMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginExecLogPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * Lookups by bean name rely on this string staying unchanged.
 */
@Service("pluginExecLogRepositoryImpl")
public class PluginExecLogRepositoryImpl extends BaseRepositoryImpl<PluginExecLogDO, PluginExecLogPO, PluginExecLogMapper> implements PluginExecLogRepository {
}
