/*
 * Feign client for PluginMavenConfDTO records on allinapaas-console that adds no methods to what
 * BaseService declares.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginMavenConfDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "allinapaas-console", contextId = "PluginMavenConfService", path = "/allinapaas/")
public interface PluginMavenConfService extends BaseService<PluginMavenConfDTO> {
}
