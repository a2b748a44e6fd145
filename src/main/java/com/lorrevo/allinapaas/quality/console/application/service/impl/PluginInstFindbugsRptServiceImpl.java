package com.lorrevo.allinapaas.quality.console.application.service.impl;

import com.lorrevo.allinapaas.quality.console.acl.repository.PluginInstFindbugsRptRepository;
import com.lorrevo.allinapaas.quality.console.domain.entity.PluginInstFindbugsRptDO;
import com.lorrevo.allinapaas.quality.console.facade.PluginInstFindbugsRptService;
import com.lorrevo.allinapaas.quality.console.facade.dto.PluginInstFindbugsRptDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * Findbugs扫描报告服务
 */
@Service("pluginInstFindbugsRptServiceImpl")
public class PluginInstFindbugsRptServiceImpl extends BaseServiceImpl<PluginInstFindbugsRptDTO, PluginInstFindbugsRptDO, PluginInstFindbugsRptRepository> implements PluginInstFindbugsRptService {
}
