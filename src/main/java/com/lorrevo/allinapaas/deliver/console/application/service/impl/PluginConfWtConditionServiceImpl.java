package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginConfWtConditionRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfWtConditionDO;
import com.lorrevo.allinapaas.deliver.console.facade.PluginConfWtConditionService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfWtConditionDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * <p>文件名称: PLUGIN_CONF_WT_CONDITION</p>
 * <p>文件描述: 托管插件-条件</p>
 */
@Service("pluginConfWtConditionServiceImpl")
public class PluginConfWtConditionServiceImpl extends BaseServiceImpl<PluginConfWtConditionDTO, PluginConfWtConditionDO, PluginConfWtConditionRepository> implements PluginConfWtConditionService {

}
