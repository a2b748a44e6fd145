package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginInstLogRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginInstLogDO;
import com.lorrevo.allinapaas.deliver.console.facade.PluginInstLogService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginInstLogDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * <p>文件名称: PLUGIN_INST_LOG</p>
 * <p>文件描述: 托管插件实时日志</p>
 */
@Service("pluginInstLogServiceImpl")
public class PluginInstLogServiceImpl extends BaseServiceImpl<PluginInstLogDTO, PluginInstLogDO, PluginInstLogRepository> implements PluginInstLogService {

}
