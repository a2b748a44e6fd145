package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginHistLogRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginHistLogDO;
import com.lorrevo.allinapaas.deliver.console.facade.PluginHistLogService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginHistLogDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * <p>文件名称: PLUGIN_HIST_LOG</p>
 * <p>文件描述: 托管插件历史日志</p>
 */
@Service("pluginHistLogServiceImpl")
public class PluginHistLogServiceImpl extends BaseServiceImpl<PluginHistLogDTO, PluginHistLogDO, PluginHistLogRepository> implements PluginHistLogService {

}
