/*
 * Feign client for plugin definitions on allinapaas-console that adds two reference queries on a
 * PluginDefineDTO. One returns an int, and the other returns rows as String-to-Object maps rather
 * than typed DTOs.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginDefineDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "allinapaas-console", contextId = "PluginDefineService", path = "/allinapaas/")
public interface PluginDefineService extends BaseService<PluginDefineDTO> {

    int queryPluginDefineReferences(PluginDefineDTO pluginDefineDTO);

    List<Map<String, Object>> queryPluginDefineReferencesByPage(PluginDefineDTO pluginDefineDTO);

}
