package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginConfWtMasterRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfWtMasterDO;
import com.lorrevo.allinapaas.deliver.console.facade.PluginConfWtMasterService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfWtMasterDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * <p>文件名称: PLUGIN_CONF_WT_MASTER</p>
 */
@Service("pluginConfWtMasterServiceImpl")
public class PluginConfWtMasterServiceImpl extends BaseServiceImpl<PluginConfWtMasterDTO, PluginConfWtMasterDO, PluginConfWtMasterRepository> implements PluginConfWtMasterService {

}
