package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginDeployWebRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginDeployWebDO;
import com.lorrevo.allinapaas.deliver.console.facade.PluginDeployWebService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginDeployWebDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * Web部署插件配置（旧版）服务实现类
 */
@Service("pluginDeployWebServiceImpl")
public class PluginDeployWebServiceImpl extends BaseServiceImpl<PluginDeployWebDTO, PluginDeployWebDO, PluginDeployWebRepository> implements PluginDeployWebService {
}
