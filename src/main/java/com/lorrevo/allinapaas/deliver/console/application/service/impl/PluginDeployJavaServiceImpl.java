package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginDeployJavaRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginDeployJavaDO;
import com.lorrevo.allinapaas.deliver.console.facade.PluginDeployJavaService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginDeployJavaDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * Java部署插件配置（旧版）服务实现类
 */
@Service("pluginDeployJavaServiceImpl")
public class PluginDeployJavaServiceImpl extends BaseServiceImpl<PluginDeployJavaDTO, PluginDeployJavaDO, PluginDeployJavaRepository> implements PluginDeployJavaService {
}
