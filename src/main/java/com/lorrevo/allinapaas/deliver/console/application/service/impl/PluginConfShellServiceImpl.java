package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginConfShellRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfShellDO;
import com.lorrevo.allinapaas.deliver.console.facade.PluginConfShellService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfShellDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * <p>文件名称: PLUGIN_CONF_SHELL</p>
 * <p>文件描述: 托管插件-shell</p>
 */
@Service("pluginConfShellServiceImpl")
public class PluginConfShellServiceImpl extends BaseServiceImpl<PluginConfShellDTO, PluginConfShellDO, PluginConfShellRepository> implements PluginConfShellService {

}
