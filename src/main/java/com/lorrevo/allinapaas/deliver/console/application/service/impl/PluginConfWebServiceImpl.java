package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginConfWebRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfWebDO;
import com.lorrevo.allinapaas.deliver.console.facade.PluginConfWebService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfWebDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * <p>文件名称: PLUGIN_CONF_WEB</p>
 * <p>文件描述: 托管插件-web</p>
 */
@Service("pluginConfWebServiceImpl")
public class PluginConfWebServiceImpl extends BaseServiceImpl<PluginConfWebDTO, PluginConfWebDO, PluginConfWebRepository> implements PluginConfWebService {

}
