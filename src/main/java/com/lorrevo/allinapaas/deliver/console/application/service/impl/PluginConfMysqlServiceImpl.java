package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginConfMysqlRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfMysqlDO;
import com.lorrevo.allinapaas.deliver.console.facade.PluginConfMysqlService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfMysqlDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * <p>
 * MYSQL插件配置主表 服务实现类
 * </p>
 *
 */
@Service("pluginConfMysqlServiceImpl")
public class PluginConfMysqlServiceImpl extends BaseServiceImpl<PluginConfMysqlDTO, PluginConfMysqlDO, PluginConfMysqlRepository> implements PluginConfMysqlService {

}
