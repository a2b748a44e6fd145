package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginWtConfRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginWtConfDO;
import com.lorrevo.allinapaas.deliver.console.facade.PluginWtConfService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginWtConfDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 网页测试配置（旧版）服务实现类
 */
@Service("pluginWtConfServiceImpl")
public class PluginWtConfServiceImpl extends BaseServiceImpl<PluginWtConfDTO, PluginWtConfDO, PluginWtConfRepository> implements PluginWtConfService {
}
