/*
 * Binds PluginFolderInfoDO, its PO and PluginFolderInfoMapper to BaseRepositoryImpl and declares
 * no members, so every PluginFolderInfoRepository operation comes from the generic parent.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginFolderInfoRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginFolderInfoDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PluginFolderInfoMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginFolderInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * The explicit bean name is what by-name injection resolves, so renaming it breaks those lookups.
 */
@Service("pluginFolderInfoRepositoryImpl")
public class PluginFolderInfoRepositoryImpl extends BaseRepositoryImpl<PluginFolderInfoDO, PluginFolderInfoPO, PluginFolderInfoMapper> implements PluginFolderInfoRepository {
}
