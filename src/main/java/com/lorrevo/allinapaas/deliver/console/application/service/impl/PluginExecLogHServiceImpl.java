package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginExecLogHRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginExecLogHDO;
import com.lorrevo.allinapaas.deliver.console.facade.PluginExecLogHService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginExecLogHDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 插件执行日志历史（旧版）服务实现类
 */
@Service("pluginExecLogHServiceImpl")
public class PluginExecLogHServiceImpl extends BaseServiceImpl<PluginExecLogHDTO, PluginExecLogHDO, PluginExecLogHRepository> implements PluginExecLogHService {
}
