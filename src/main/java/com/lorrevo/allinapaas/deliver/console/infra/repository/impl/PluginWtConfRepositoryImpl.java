/*
 * Binds PluginWtConfDO, its PO and PluginWtConfMapper to BaseRepositoryImpl and declares nothing,
 * so each repository operation comes from the generic parent.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginWtConfRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginWtConfDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PluginWtConfMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginWtConfPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * Any lookup by bean name depends on this string staying unchanged.
 */
@Service("pluginWtConfRepositoryImpl")
public class PluginWtConfRepositoryImpl extends BaseRepositoryImpl<PluginWtConfDO, PluginWtConfPO, PluginWtConfMapper> implements PluginWtConfRepository {
}
