/*
 * Binds PluginMysqlConfDO, its PO and PluginMysqlConfMapper to BaseRepositoryImpl and declares no
 * members, so all repository operations come from the parent.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginMysqlConfRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginMysqlConfDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PluginMysqlConfMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginMysqlConfPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * The explicit bean name here is what by-name injection depends on.
 */
@Service("pluginMysqlConfRepositoryImpl")
public class PluginMysqlConfRepositoryImpl extends BaseRepositoryImpl<PluginMysqlConfDO, PluginMysqlConfPO, PluginMysqlConfMapper> implements PluginMysqlConfRepository {
}
