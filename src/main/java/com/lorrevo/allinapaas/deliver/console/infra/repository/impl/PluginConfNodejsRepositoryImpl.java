/*
 * Repository for PluginConfNodejs records whose body is empty. Every operation of
 * PluginConfNodejsRepository is inherited from BaseRepositoryImpl, parameterised with
 * PluginConfNodejsDO, PluginConfNodejsPO and PluginConfNodejsMapper.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginConfNodejsRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfNodejsDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PluginConfNodejsMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginConfNodejsPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * Spring registers this class under the given bean name. Code that resolves it by name relies on
 * this exact string, so changing it breaks that lookup.
 */
@Service("pluginConfNodejsRepositoryImpl")
public class PluginConfNodejsRepositoryImpl extends BaseRepositoryImpl<PluginConfNodejsDO, PluginConfNodejsPO, PluginConfNodejsMapper> implements PluginConfNodejsRepository {
}
