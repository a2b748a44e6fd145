/*
 * Binds PluginDeployJavaDO, its PO and PluginDeployJavaMapper to BaseRepositoryImpl and adds no
 * members, so every PluginDeployJavaRepository operation is inherited.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginDeployJavaRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginDeployJavaDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PluginDeployJavaMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginDeployJavaPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * The explicit bean name is what by-name lookups resolve, so renaming it breaks them.
 */
@Service("pluginDeployJavaRepositoryImpl")
public class PluginDeployJavaRepositoryImpl extends BaseRepositoryImpl<PluginDeployJavaDO, PluginDeployJavaPO, PluginDeployJavaMapper> implements PluginDeployJavaRepository {
}
