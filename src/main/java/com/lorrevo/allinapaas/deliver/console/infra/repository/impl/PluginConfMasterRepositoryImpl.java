/*
 * Repository adapter that copies PluginConfMasterDO domain objects into PluginConfMasterPO
 * persistence objects and passes them to PluginConfMasterMapper for two reference queries: a count
 * and a paged list of row maps. All other repository behaviour is inherited from
 * BaseRepositoryImpl.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PluginConfMasterRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfMasterDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PluginConfMasterMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginConfMasterPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service("pluginConfMasterRepositoryImpl")
public class PluginConfMasterRepositoryImpl extends BaseRepositoryImpl<PluginConfMasterDO, PluginConfMasterPO, PluginConfMasterMapper> implements PluginConfMasterRepository {


    /**
     * The mapper receives a PluginConfMasterPO built from the domain object by beanCopy, not the
     * domain object itself, and its int result is returned unchanged.
     */
    public int queryPluginConfMasterReferences(PluginConfMasterDO pluginConfMaster) {
        PluginConfMasterPO param = beanCopy(pluginConfMaster, PluginConfMasterPO.class);
        return getMapper().queryPluginConfMasterReferences(param);
    }

    @Override
    public List<Map<String, Object>> queryPluginConfMasterReferencesByPage(PluginConfMasterDO pluginConfMaster) {
        PluginConfMasterPO param = beanCopy(pluginConfMaster, PluginConfMasterPO.class);
        List<Map<String, Object>> result = getMapper().queryPluginConfMasterReferencesByPage(param);
        // The copied param used for the query goes to the inherited pageSetMap together with the
        // rows, so this step has to run after the mapper call. The list returned is the one the
        // mapper produced.
        this.pageSetMap(result, param);
        return result;
    }
}
