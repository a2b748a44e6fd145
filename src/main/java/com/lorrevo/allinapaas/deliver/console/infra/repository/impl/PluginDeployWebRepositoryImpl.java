/*
 * Binds PluginDeployWebDO, its PO and PluginDeployWebMapper to BaseRepositoryImpl and declares
 * nothing else, so all repository behaviour is inherited.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginDeployWebRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginDeployWebDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PluginDeployWebMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginDeployWebPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * By-name injection depends on this exact bean name string.
 */
@Service("pluginDeployWebRepositoryImpl")
public class PluginDeployWebRepositoryImpl extends BaseRepositoryImpl<PluginDeployWebDO, PluginDeployWebPO, PluginDeployWebMapper> implements PluginDeployWebRepository {
}
