/*
 * Feign client for PluginConfWtConditionDTO on allinapaas-console under /allinapaas/, relying only
 * on the inherited BaseService methods.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfWtConditionDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "allinapaas-console", contextId = "PluginConfWtConditionService", path = "/allinapaas/")
public interface PluginConfWtConditionService extends BaseService<PluginConfWtConditionDTO> {

}
