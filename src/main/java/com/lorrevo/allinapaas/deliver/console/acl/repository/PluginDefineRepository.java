/*
 * Data-access contract for PluginDefineDO that adds two reference queries: one returning an int,
 * the other a list of raw map rows.
 */
package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginDefineDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

import java.util.List;
import java.util.Map;

/**
 * 插件定义表(PluginDefine)Repository层数据操作类
 *
 */
public interface PluginDefineRepository extends BaseRepository<PluginDefineDO> {

    /**
     * Primitive int return, so unlike the Integer-returning methods elsewhere the result can never
     * be null.
     */
    int queryPluginDefineReferences(PluginDefineDO pluginDefineDO);

    /**
     * Takes the same argument as the int query above; rows are Map<String,Object> and are read by
     * key.
     */
    List<Map<String, Object>> queryPluginDefineReferencesByPage(PluginDefineDO pluginDefineDO);
}
