package com.lorrevo.allinapaas.quality.console.application.service.impl;

import com.lorrevo.allinapaas.quality.console.acl.repository.PluginInstFindbugsRptRepository;
import com.lorrevo.allinapaas.quality.console.domain.entity.PluginInstFindbugsRptDO;
import com.lorrevo.allinapaas.quality.console.facade.PluginFindbugsRptService;
import com.lorrevo.allinapaas.quality.console.facade.dto.PluginFindbugsRptDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * Findbugs扫描报告服务（与 PluginInstFindbugsRptService 同表）
 */
@Service("pluginFindbugsRptServiceImpl")
public class PluginFindbugsRptServiceImpl extends BaseServiceImpl<PluginFindbugsRptDTO, PluginInstFindbugsRptDO, PluginInstFindbugsRptRepository> implements PluginFindbugsRptService {
}
