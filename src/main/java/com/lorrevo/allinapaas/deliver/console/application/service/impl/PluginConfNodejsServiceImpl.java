package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginConfNodejsRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfNodejsDO;
import com.lorrevo.allinapaas.deliver.console.facade.PluginConfNodejsService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfNodejsDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * <p>
 * Nodejs插件配置主表 服务实现类
 * </p>
 *
 */
@Service("pluginConfNodejsServiceImpl")
public class PluginConfNodejsServiceImpl extends BaseServiceImpl<PluginConfNodejsDTO, PluginConfNodejsDO, PluginConfNodejsRepository> implements PluginConfNodejsService {

}
