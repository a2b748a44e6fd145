/*
 * Service for plugin configuration records, plus two queries on where a configuration is
 * referenced. Both queries copy the DTO to a DO and hand it to the repository: one returns a
 * count, the other a page of rows as maps.
 */
package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginConfMasterRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfMasterDO;
import com.lorrevo.allinapaas.deliver.console.facade.PluginConfMasterService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfMasterDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 插件配置信息表 服务实现类
 * </p>
 *
 */
@Service("pluginConfMasterServiceImpl")
public class PluginConfMasterServiceImpl extends BaseServiceImpl<PluginConfMasterDTO, PluginConfMasterDO, PluginConfMasterRepository> implements PluginConfMasterService {

    /**
     * Returns the repository's int result as is, with no mapping back to a DTO.
     */
    public int queryPluginConfMasterReferences(PluginConfMasterDTO pluginConfMaster) {
        PluginConfMasterDO param = beanCopy(pluginConfMaster, PluginConfMasterDO.class);
        return getRepository().queryPluginConfMasterReferences(param);
    }

    /**
     * Rows stay as maps and are not converted to DTOs, unlike the bean copies used elsewhere in
     * these services.
     */
    public List<Map<String, Object>> queryPluginConfMasterReferencesByPage(PluginConfMasterDTO pluginConfMaster) {
        PluginConfMasterDO param = beanCopy(pluginConfMaster, PluginConfMasterDO.class);
        return getRepository().queryPluginConfMasterReferencesByPage(param);
    }
}
