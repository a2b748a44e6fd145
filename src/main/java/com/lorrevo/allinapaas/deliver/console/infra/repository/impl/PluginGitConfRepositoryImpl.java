/*
 * Binds PluginGitConfDO, its PO and PluginGitConfMapper to BaseRepositoryImpl with no added
 * members, so the repository's behaviour is entirely inherited.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginGitConfRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginGitConfDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PluginGitConfMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginGitConfPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * This bean name string must match any by-name lookup of the repository.
 */
@Service("pluginGitConfRepositoryImpl")
public class PluginGitConfRepositoryImpl extends BaseRepositoryImpl<PluginGitConfDO, PluginGitConfPO, PluginGitConfMapper> implements PluginGitConfRepository {
}
