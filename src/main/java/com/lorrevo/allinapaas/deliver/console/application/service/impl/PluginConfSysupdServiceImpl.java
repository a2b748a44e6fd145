package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginConfSysupdRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfSysupdDO;
import com.lorrevo.allinapaas.deliver.console.facade.PluginConfSysupdService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfSysupdDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * <p>文件名称: PLUGIN_CONF_SYSUPD</p>
 * <p>文件描述: 托管插件-sysupd</p>
 */
@Service("pluginConfSysupdServiceImpl")
public class PluginConfSysupdServiceImpl extends BaseServiceImpl<PluginConfSysupdDTO, PluginConfSysupdDO, PluginConfSysupdRepository> implements PluginConfSysupdService {

}
