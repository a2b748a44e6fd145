/*
 * Binds PluginShellConfDO, its PO and PluginShellConfMapper to BaseRepositoryImpl and declares
 * nothing else, so all behaviour of PluginShellConfRepository is inherited.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginShellConfRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginShellConfDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PluginShellConfMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginShellConfPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * Beans looked up by name depend on this exact string.
 */
@Service("pluginShellConfRepositoryImpl")
public class PluginShellConfRepositoryImpl extends BaseRepositoryImpl<PluginShellConfDO, PluginShellConfPO, PluginShellConfMapper> implements PluginShellConfRepository {
}
