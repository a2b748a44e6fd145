/*
 * Feign client for PluginConfWtMasterDTO on allinapaas-console under /allinapaas/, adding nothing
 * to the inherited BaseService methods.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfWtMasterDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "allinapaas-console", contextId = "PluginConfWtMasterService", path = "/allinapaas/")
public interface PluginConfWtMasterService extends BaseService<PluginConfWtMasterDTO> {

}
