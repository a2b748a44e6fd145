/*
 * Binds PluginNginxConfDO, its PO and PluginNginxConfMapper to BaseRepositoryImpl with no members
 * of its own, so PluginNginxConfRepository is served by inherited methods.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginNginxConfRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginNginxConfDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PluginNginxConfMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginNginxConfPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * Any by-name lookup relies on this exact bean name string.
 */
@Service("pluginNginxConfRepositoryImpl")
public class PluginNginxConfRepositoryImpl extends BaseRepositoryImpl<PluginNginxConfDO, PluginNginxConfPO, PluginNginxConfMapper> implements PluginNginxConfRepository {
}
