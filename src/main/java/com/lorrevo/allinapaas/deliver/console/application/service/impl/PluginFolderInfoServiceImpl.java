package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginFolderInfoRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginFolderInfoDO;
import com.lorrevo.allinapaas.deliver.console.facade.PluginFolderInfoService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginFolderInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 插件目录服务实现类
 */
@Service("pluginFolderInfoServiceImpl")
public class PluginFolderInfoServiceImpl extends BaseServiceImpl<PluginFolderInfoDTO, PluginFolderInfoDO, PluginFolderInfoRepository> implements PluginFolderInfoService {
}
