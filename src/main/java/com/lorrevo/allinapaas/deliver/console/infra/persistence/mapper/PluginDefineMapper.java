/*
 * Persists plugin definitions and reports where each one is referenced, as a count or as row maps.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginDefinePO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import java.util.List;
import java.util.Map;

public interface PluginDefineMapper extends BaseMapper<PluginDefinePO> {

    /**
     * The primitive int return relies on the statement always producing a number, for example from
     * a COUNT.
     */
    int queryPluginDefineReferences(PluginDefinePO pluginDefinePO);

    /**
     * Each reference comes back as a column-keyed map instead of a typed PO.
     */
    List<Map<String, Object>> queryPluginDefineReferencesByPage(PluginDefinePO pluginDefinePO);
}
