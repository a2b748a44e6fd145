/*
 * Repository for PluginConfShell records with no members of its own. BaseRepositoryImpl provides
 * all PluginConfShellRepository methods, using PluginConfShellDO, PluginConfShellPO and
 * PluginConfShellMapper as its domain, persistence and mapper types.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginConfShellRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfShellDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PluginConfShellMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginConfShellPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * The explicit bean name is what by-name injection matches against, so keep it in step with any
 * lookups.
 */
@Service("pluginConfShellRepositoryImpl")
public class PluginConfShellRepositoryImpl extends BaseRepositoryImpl<PluginConfShellDO, PluginConfShellPO, PluginConfShellMapper> implements PluginConfShellRepository {
}
