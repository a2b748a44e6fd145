package com.lorrevo.allinapaas.quality.console.application.service.impl;

import com.lorrevo.allinapaas.quality.console.acl.repository.PluginInstCoverageRptRepository;
import com.lorrevo.allinapaas.quality.console.domain.entity.PluginInstCoverageRptDO;
import com.lorrevo.allinapaas.quality.console.facade.PluginCoverageRptService;
import com.lorrevo.allinapaas.quality.console.facade.dto.PluginCoverageRptDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 单元测试与覆盖率报告扫描服务（与 PluginInstCoverageRptService 同表）
 */
@Service("pluginCoverageRptServiceImpl")
public class PluginCoverageRptServiceImpl extends BaseServiceImpl<PluginCoverageRptDTO, PluginInstCoverageRptDO, PluginInstCoverageRptRepository> implements PluginCoverageRptService {
}
