package com.lorrevo.allinapaas.quality.console.application.service.impl;

import com.lorrevo.allinapaas.quality.console.acl.repository.PluginInstCheckstyleRptRepository;
import com.lorrevo.allinapaas.quality.console.domain.entity.PluginInstCheckstyleRptDO;
import com.lorrevo.allinapaas.quality.console.facade.PluginCheckstyleRptService;
import com.lorrevo.allinapaas.quality.console.facade.dto.PluginCheckstyleRptDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 代码规范报告扫描服务（与 PluginInstCheckstyleRptService 同表）
 */
@Service("pluginCheckstyleRptServiceImpl")
public class PluginCheckstyleRptServiceImpl extends BaseServiceImpl<PluginCheckstyleRptDTO, PluginInstCheckstyleRptDO, PluginInstCheckstyleRptRepository> implements PluginCheckstyleRptService {
}
