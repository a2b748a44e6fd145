package com.lorrevo.allinapaas.quality.console.application.service.impl;

import com.lorrevo.allinapaas.quality.console.acl.repository.PluginInstCoverageRptRepository;
import com.lorrevo.allinapaas.quality.console.domain.entity.PluginInstCoverageRptDO;
import com.lorrevo.allinapaas.quality.console.facade.PluginInstCoverageRptService;
import com.lorrevo.allinapaas.quality.console.facade.dto.PluginInstCoverageRptDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 单元测试与覆盖率报告扫描服务
 */
@Service("pluginInstCoverageRptServiceImpl")
public class PluginInstCoverageRptServiceImpl extends BaseServiceImpl<PluginInstCoverageRptDTO, PluginInstCoverageRptDO, PluginInstCoverageRptRepository> implements PluginInstCoverageRptService {
}
