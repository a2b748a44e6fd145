/*
 * Binds PluginExecLogHDO, its PO and PluginExecLogHMapper to BaseRepositoryImpl with no members of
 * its own, so each repository call uses the inherited generic code.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginExecLogHRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginExecLogHDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PluginExecLogHMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginExecLogHPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * The explicit bean name must stay stable for any by-name lookup.
 */
@Service("pluginExecLogHRepositoryImpl")
public class PluginExecLogHRepositoryImpl extends BaseRepositoryImpl<PluginExecLogHDO, PluginExecLogHPO, PluginExecLogHMapper> implements PluginExecLogHRepository {
}
