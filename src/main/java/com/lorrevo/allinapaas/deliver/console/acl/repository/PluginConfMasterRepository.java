/*
 * Declares data access for PluginConfMasterDO records: the inherited base repository operations
 * plus two reference lookups, each filtered by a PluginConfMasterDO argument.
 */
package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfMasterDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

import java.util.List;
import java.util.Map;

/**
 * @description: 插件部署配置主表Repository类
 **/

public interface PluginConfMasterRepository extends BaseRepository<PluginConfMasterDO> {

    /**
     * Gives the reference lookup as a single int rather than as rows.
     */
    int queryPluginConfMasterReferences(PluginConfMasterDO pluginConfMasterDO);

    /**
     * Gives the reference lookup as rows, each a map of String keys to values, so callers read
     * fields by key instead of through an entity.
     */
    List<Map<String,Object>> queryPluginConfMasterReferencesByPage(PluginConfMasterDO pluginConfMasterDO);
}
