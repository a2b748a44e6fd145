/*
 * Feign client for plugin execution log records, typed to PluginExecLogDTO, on allinapaas-console,
 * with only the BaseService operations.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginExecLogDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "allinapaas-console", contextId = "PluginExecLogService", path = "/allinapaas/")
public interface PluginExecLogService extends BaseService<PluginExecLogDTO> {
}
