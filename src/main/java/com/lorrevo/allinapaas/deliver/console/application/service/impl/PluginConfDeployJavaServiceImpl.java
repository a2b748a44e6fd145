package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginConfDeployJavaRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfDeployJavaDO;
import com.lorrevo.allinapaas.deliver.console.facade.PluginConfDeployJavaService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfDeployJavaDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 流水线配置属性表[java] 服务实现类
 * </p>
 *
 */
@Service("pluginConfDeployJavaServiceImpl")
public class PluginConfDeployJavaServiceImpl extends BaseServiceImpl<PluginConfDeployJavaDTO, PluginConfDeployJavaDO, PluginConfDeployJavaRepository> implements PluginConfDeployJavaService {

}
