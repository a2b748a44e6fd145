package com.lorrevo.allinapaas.quality.console.application.service.impl;

import com.lorrevo.allinapaas.quality.console.acl.repository.PluginInstFindbugsModuleRepository;
import com.lorrevo.allinapaas.quality.console.domain.entity.PluginInstFindbugsModuleDO;
import com.lorrevo.allinapaas.quality.console.facade.PluginFindbugsModuleService;
import com.lorrevo.allinapaas.quality.console.facade.dto.PluginFindbugsModuleDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * Findbugs扫描模块服务（与 PluginInstFindbugsModuleService 同表）
 */
@Service("pluginFindbugsModuleServiceImpl")
public class PluginFindbugsModuleServiceImpl extends BaseServiceImpl<PluginFindbugsModuleDTO, PluginInstFindbugsModuleDO, PluginInstFindbugsModuleRepository> implements PluginFindbugsModuleService {
}
