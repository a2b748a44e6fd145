/*
 * Answers questions about where plugin definitions are referenced. Each method copies the domain
 * object into a new PluginDefinePO and passes it to a custom mapper query. The paged variant then
 * hands the same PO to the inherited pageSetMap.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginDefineRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginDefineDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PluginDefineMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginDefinePO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service("pluginDefineRepositoryImpl")
public class PluginDefineRepositoryImpl extends BaseRepositoryImpl<PluginDefineDO, PluginDefinePO, PluginDefineMapper> implements PluginDefineRepository {

    @Override
    public int queryPluginDefineReferences(PluginDefineDO pluginDefine){
        // Unlike the two-argument beanCopy, this overload creates the PO from the class and
        // returns it.
        PluginDefinePO param = beanCopy(pluginDefine, PluginDefinePO.class);
        return getMapper().queryPluginDefineReferences(param);
    }

    @Override
    public List<Map<String, Object>> queryPluginDefineReferencesByPage(PluginDefineDO pluginDefine){
        // The copied PO carries both the filter fields and any paging fields the caller set on the
        // domain object.
        PluginDefinePO param = beanCopy(pluginDefine, PluginDefinePO.class);
        List<Map<String, Object>> result = getMapper().queryPluginDefineReferencesByPage(param);
        // Runs after the query, so pageSetMap sees the result list and the same param object the
        // mapper used.
        pageSetMap(result, param);
        return result;
    }

}
