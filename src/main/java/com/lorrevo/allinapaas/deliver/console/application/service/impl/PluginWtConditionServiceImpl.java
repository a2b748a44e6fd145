package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginWtConditionRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginWtConditionDO;
import com.lorrevo.allinapaas.deliver.console.facade.PluginWtConditionService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginWtConditionDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 网页测试条件（旧版）服务实现类
 */
@Service("pluginWtConditionServiceImpl")
public class PluginWtConditionServiceImpl extends BaseServiceImpl<PluginWtConditionDTO, PluginWtConditionDO, PluginWtConditionRepository> implements PluginWtConditionService {
}
