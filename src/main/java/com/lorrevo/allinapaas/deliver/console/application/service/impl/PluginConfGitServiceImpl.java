package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginConfGitRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfGitDO;
import com.lorrevo.allinapaas.deliver.console.facade.PluginConfGitService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfGitDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * <p>
 * GIT插件配置主表 服务实现类
 * </p>
 *
 */
@Service("pluginConfGitServiceImpl")
public class PluginConfGitServiceImpl extends BaseServiceImpl<PluginConfGitDTO, PluginConfGitDO, PluginConfGitRepository> implements PluginConfGitService {

}
