/*
 * Repository for PluginConfWeb records with an empty body. All PluginConfWebRepository behaviour
 * comes from BaseRepositoryImpl, bound to PluginConfWebDO, PluginConfWebPO and
 * PluginConfWebMapper.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginConfWebRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfWebDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PluginConfWebMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginConfWebPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * The given bean name is the key for by-name injection, so renaming it has to be matched at every
 * place that uses it.
 */
@Service("pluginConfWebRepositoryImpl")
public class PluginConfWebRepositoryImpl extends BaseRepositoryImpl<PluginConfWebDO, PluginConfWebPO, PluginConfWebMapper> implements PluginConfWebRepository {
}
