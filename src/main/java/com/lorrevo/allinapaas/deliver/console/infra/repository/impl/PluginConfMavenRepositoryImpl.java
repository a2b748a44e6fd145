/*
 * Repository for PluginConfMaven records that adds no code of its own. Every
 * PluginConfMavenRepository operation comes from BaseRepositoryImpl, typed with the
 * PluginConfMavenDO domain object, the PluginConfMavenPO persistence object and the
 * PluginConfMavenMapper.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginConfMavenRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfMavenDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PluginConfMavenMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginConfMavenPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * The explicit bean name allows injection by name, so renaming this string breaks any lookup that
 * uses it.
 */
@Service("pluginConfMavenRepositoryImpl")
public class PluginConfMavenRepositoryImpl extends BaseRepositoryImpl<PluginConfMavenDO, PluginConfMavenPO, PluginConfMavenMapper> implements PluginConfMavenRepository {
}
