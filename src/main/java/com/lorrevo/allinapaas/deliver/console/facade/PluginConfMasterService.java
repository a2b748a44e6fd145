/*
 * Feign client for PluginConfMasterDTO on allinapaas-console. Beyond BaseService it adds two
 * reference queries with no mapping here: one returns the count as an int, and the other returns a
 * paged list of plain maps.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfMasterDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "allinapaas-console", contextId = "PluginConfMasterService", path = "/allinapaas/")
public interface PluginConfMasterService extends BaseService<PluginConfMasterDTO> {

    /**
     * 查询引用数量
     */
    public int queryPluginConfMasterReferences(PluginConfMasterDTO pluginConfMasterDTO);

    /**
     * 查询引用列表
     */
    List<Map<String, Object>> queryPluginConfMasterReferencesByPage(PluginConfMasterDTO pluginConfMasterDTO);
}
