/*
 * Repository for PluginConfMysql records with an empty body. All PluginConfMysqlRepository
 * behaviour is inherited from BaseRepositoryImpl, which is bound to the PluginConfMysqlDO,
 * PluginConfMysqlPO and PluginConfMysqlMapper types.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginConfMysqlRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfMysqlDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PluginConfMysqlMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginConfMysqlPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * The bean is registered under this fixed name, so by-name lookups must use exactly this string.
 */
@Service("pluginConfMysqlRepositoryImpl")
public class PluginConfMysqlRepositoryImpl extends BaseRepositoryImpl<PluginConfMysqlDO, PluginConfMysqlPO, PluginConfMysqlMapper> implements PluginConfMysqlRepository {
}
