/*
 * Database access for PluginConfMasterPO rows, adding two reference queries that take a PO
 * argument.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginConfMasterPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import java.util.List;
import java.util.Map;

public interface PluginConfMasterMapper extends BaseMapper<PluginConfMasterPO> {
    /**
     * Primitive int: MyBatis throws if the statement yields null.
     */
    int queryPluginConfMasterReferences(PluginConfMasterPO po);

    /**
     * Each row comes back as a column-keyed map.
     */
    List<Map<String,Object>> queryPluginConfMasterReferencesByPage(PluginConfMasterPO po);
}
