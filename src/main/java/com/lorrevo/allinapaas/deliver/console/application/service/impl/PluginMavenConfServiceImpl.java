package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginMavenConfRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginMavenConfDO;
import com.lorrevo.allinapaas.deliver.console.facade.PluginMavenConfService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginMavenConfDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * Maven插件配置（旧版）服务实现类
 */
@Service("pluginMavenConfServiceImpl")
public class PluginMavenConfServiceImpl extends BaseServiceImpl<PluginMavenConfDTO, PluginMavenConfDO, PluginMavenConfRepository> implements PluginMavenConfService {
}
