/*
 * Repository for PluginConfNginx records that declares nothing itself. BaseRepositoryImpl supplies
 * every PluginConfNginxRepository method, working between the PluginConfNginxDO domain type, the
 * PluginConfNginxPO persistence type and PluginConfNginxMapper.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginConfNginxRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfNginxDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PluginConfNginxMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginConfNginxPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * The fixed Spring bean name means a rename here must be matched wherever the bean is looked up by
 * name.
 */
@Service("pluginConfNginxRepositoryImpl")
public class PluginConfNginxRepositoryImpl extends BaseRepositoryImpl<PluginConfNginxDO, PluginConfNginxPO, PluginConfNginxMapper> implements PluginConfNginxRepository {
}
