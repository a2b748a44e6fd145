/*
 * Feign client for PluginDeployJavaDTO records on allinapaas-console; it adds no methods to the
 * operations inherited from BaseService.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginDeployJavaDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "allinapaas-console", contextId = "PluginDeployJavaService", path = "/allinapaas/")
public interface PluginDeployJavaService extends BaseService<PluginDeployJavaDTO> {
}
