/*
 * Repository for PluginConfWtMaster records whose body is empty. All PluginConfWtMasterRepository
 * operations are inherited from BaseRepositoryImpl, parameterised with PluginConfWtMasterDO,
 * PluginConfWtMasterPO and PluginConfWtMasterMapper.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginConfWtMasterRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfWtMasterDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PluginConfWtMasterMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginConfWtMasterPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * Spring registers the bean under this exact name, which by-name references depend on, so keep
 * both in step.
 */
@Service("pluginConfWtMasterRepositoryImpl")
public class PluginConfWtMasterRepositoryImpl extends BaseRepositoryImpl<PluginConfWtMasterDO, PluginConfWtMasterPO, PluginConfWtMasterMapper> implements PluginConfWtMasterRepository {
}
