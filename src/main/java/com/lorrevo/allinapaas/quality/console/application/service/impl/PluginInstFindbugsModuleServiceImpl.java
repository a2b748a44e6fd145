package com.lorrevo.allinapaas.quality.console.application.service.impl;

import com.lorrevo.allinapaas.quality.console.acl.repository.PluginInstFindbugsModuleRepository;
import com.lorrevo.allinapaas.quality.console.domain.entity.PluginInstFindbugsModuleDO;
import com.lorrevo.allinapaas.quality.console.facade.PluginInstFindbugsModuleService;
import com.lorrevo.allinapaas.quality.console.facade.dto.PluginInstFindbugsModuleDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * Findbugs扫描模块服务
 */
@Service("pluginInstFindbugsModuleServiceImpl")
public class PluginInstFindbugsModuleServiceImpl extends BaseServiceImpl<PluginInstFindbugsModuleDTO, PluginInstFindbugsModuleDO, PluginInstFindbugsModuleRepository> implements PluginInstFindbugsModuleService {
}
