package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginNodejsConfRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginNodejsConfDO;
import com.lorrevo.allinapaas.deliver.console.facade.PluginNodejsConfService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginNodejsConfDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * Nodejs插件配置（旧版）服务实现类
 */
@Service("pluginNodejsConfServiceImpl")
public class PluginNodejsConfServiceImpl extends BaseServiceImpl<PluginNodejsConfDTO, PluginNodejsConfDO, PluginNodejsConfRepository> implements PluginNodejsConfService {
}
