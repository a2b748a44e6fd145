package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginMysqlConfRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginMysqlConfDO;
import com.lorrevo.allinapaas.deliver.console.facade.PluginMysqlConfService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginMysqlConfDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * MySQL插件配置（旧版）服务实现类
 */
@Service("pluginMysqlConfServiceImpl")
public class PluginMysqlConfServiceImpl extends BaseServiceImpl<PluginMysqlConfDTO, PluginMysqlConfDO, PluginMysqlConfRepository> implements PluginMysqlConfService {
}
