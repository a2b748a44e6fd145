package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginGitConfRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginGitConfDO;
import com.lorrevo.allinapaas.deliver.console.facade.PluginGitConfService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginGitConfDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * Git插件配置（旧版）服务实现类
 */
@Service("pluginGitConfServiceImpl")
public class PluginGitConfServiceImpl extends BaseServiceImpl<PluginGitConfDTO, PluginGitConfDO, PluginGitConfRepository> implements PluginGitConfService {
}
