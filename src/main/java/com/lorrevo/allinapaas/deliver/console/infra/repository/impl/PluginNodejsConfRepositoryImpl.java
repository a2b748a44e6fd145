/*
 * Binds PluginNodejsConfDO, its PO and PluginNodejsConfMapper to BaseRepositoryImpl and adds no
 * members, so every PluginNodejsConfRepository operation uses the inherited generic
 * implementation.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginNodejsConfRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginNodejsConfDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PluginNodejsConfMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginNodejsConfPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * The explicit bean name must stay unchanged for by-name injection to find this class.
 */
@Service("pluginNodejsConfRepositoryImpl")
public class PluginNodejsConfRepositoryImpl extends BaseRepositoryImpl<PluginNodejsConfDO, PluginNodejsConfPO, PluginNodejsConfMapper> implements PluginNodejsConfRepository {
}
