package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginConfMavenRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfMavenDO;
import com.lorrevo.allinapaas.deliver.console.facade.PluginConfMavenService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfMavenDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * <p>
 * MAVEN插件配置主表 服务实现类
 * </p>
 *
 */
@Service("pluginConfMavenServiceImpl")
public class PluginConfMavenServiceImpl extends BaseServiceImpl<PluginConfMavenDTO, PluginConfMavenDO, PluginConfMavenRepository> implements PluginConfMavenService {

}
