package com.lorrevo.allinapaas.quality.console.application.service.impl;

import com.lorrevo.allinapaas.quality.console.acl.repository.PluginInstCheckstyleRptRepository;
import com.lorrevo.allinapaas.quality.console.domain.entity.PluginInstCheckstyleRptDO;
import com.lorrevo.allinapaas.quality.console.facade.PluginInstCheckstyleRptService;
import com.lorrevo.allinapaas.quality.console.facade.dto.PluginInstCheckstyleRptDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 代码规范报告扫描服务
 */
@Service("pluginInstCheckstyleRptServiceImpl")
public class PluginInstCheckstyleRptServiceImpl extends BaseServiceImpl<PluginInstCheckstyleRptDTO, PluginInstCheckstyleRptDO, PluginInstCheckstyleRptRepository> implements PluginInstCheckstyleRptService {
}
