/*
 * Adds reference lookups to the generic plugin-definition service. It offers a count and a page of
 * the tasks that use a plugin. Both run in the repository against a DO converted from the incoming
 * DTO.
 */
package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginDefineRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginDefineDO;
import com.lorrevo.allinapaas.deliver.console.facade.PluginDefineService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginDefineDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 插件定义（旧版）服务实现类
 */
@Service("pluginDefineServiceImpl")
public class PluginDefineServiceImpl extends BaseServiceImpl<PluginDefineDTO, PluginDefineDO, PluginDefineRepository> implements PluginDefineService {

    /**
     * 引用该插件的任务数
     */
    @Override
    public int queryPluginDefineReferences(PluginDefineDTO pluginDefineDTO) {
        // The int comes straight from the repository; no filtering or checks happen here.
        return getRepository().queryPluginDefineReferences(beanCopy(pluginDefineDTO, PluginDefineDO.class));
    }

    /**
     * 引用该插件的任务，分页
     */
    @Override
    public List<Map<String, Object>> queryPluginDefineReferencesByPage(PluginDefineDTO pluginDefineDTO) {
        // Rows are returned as raw column maps rather than DTOs. Any paging settings travel inside
        // the converted DO.
        return getRepository().queryPluginDefineReferencesByPage(beanCopy(pluginDefineDTO, PluginDefineDO.class));
    }
}
