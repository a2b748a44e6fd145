package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginShellConfRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginShellConfDO;
import com.lorrevo.allinapaas.deliver.console.facade.PluginShellConfService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginShellConfDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * Shell插件配置（旧版）服务实现类
 */
@Service("pluginShellConfServiceImpl")
public class PluginShellConfServiceImpl extends BaseServiceImpl<PluginShellConfDTO, PluginShellConfDO, PluginShellConfRepository> implements PluginShellConfService {
}
