/*
 * Feign client for PluginHistLogDTO on allinapaas-console under /allinapaas/, declaring no methods
 * beyond BaseService.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginHistLogDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "allinapaas-console", contextId = "PluginHistLogService", path = "/allinapaas/")
public interface PluginHistLogService extends BaseService<PluginHistLogDTO> {

}
