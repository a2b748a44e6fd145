/*
 * Registers a Spring service for PluginConfGitDO records that takes every repository operation
 * from BaseRepositoryImpl, typed with the domain object, the persistence object and the mapper,
 * and adds nothing of its own.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginConfGitRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfGitDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PluginConfGitMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginConfGitPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

@Service("pluginConfGitRepositoryImpl")
public class PluginConfGitRepositoryImpl extends BaseRepositoryImpl<PluginConfGitDO, PluginConfGitPO, PluginConfGitMapper> implements PluginConfGitRepository{
    
}
