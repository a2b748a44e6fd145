/*
 * Feign client for PluginWtConfDTO records on allinapaas-console, with no methods beyond the
 * inherited BaseService operations.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginWtConfDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "allinapaas-console", contextId = "PluginWtConfService", path = "/allinapaas/")
public interface PluginWtConfService extends BaseService<PluginWtConfDTO> {
}
