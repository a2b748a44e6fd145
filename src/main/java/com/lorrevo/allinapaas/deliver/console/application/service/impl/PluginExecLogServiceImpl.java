package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginExecLogRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginExecLogDO;
import com.lorrevo.allinapaas.deliver.console.facade.PluginExecLogService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginExecLogDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 插件执行日志（旧版）服务实现类
 */
@Service("pluginExecLogServiceImpl")
public class PluginExecLogServiceImpl extends BaseServiceImpl<PluginExecLogDTO, PluginExecLogDO, PluginExecLogRepository> implements PluginExecLogService {
}
