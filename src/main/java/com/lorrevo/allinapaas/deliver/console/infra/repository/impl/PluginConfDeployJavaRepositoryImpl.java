/*
 * Registers a Spring service for PluginConfDeployJavaDO records that takes every repository
 * operation from BaseRepositoryImpl, typed with the domain object, the persistence object and the
 * mapper, and adds nothing of its own.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginConfDeployJavaRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfDeployJavaDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PluginConfDeployJavaMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginConfDeployJavaPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

@Service("pluginConfDeployJavaRepositoryImpl")
public class PluginConfDeployJavaRepositoryImpl extends BaseRepositoryImpl<PluginConfDeployJavaDO, PluginConfDeployJavaPO, PluginConfDeployJavaMapper> implements PluginConfDeployJavaRepository{
    
}
