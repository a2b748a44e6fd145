package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginSysupdConfRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginSysupdConfDO;
import com.lorrevo.allinapaas.deliver.console.facade.PluginSysupdConfService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginSysupdConfDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 系统升级插件配置（旧版）服务实现类
 */
@Service("pluginSysupdConfServiceImpl")
public class PluginSysupdConfServiceImpl extends BaseServiceImpl<PluginSysupdConfDTO, PluginSysupdConfDO, PluginSysupdConfRepository> implements PluginSysupdConfService {
}
