/*
 * Feign client for allinapaas-console that exposes only the inherited BaseService operations typed
 * to FlowHistNodeDTO.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowHistNodeDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "allinapaas-console", contextId = "FlowHistNodeService", path = "/allinapaas/")
public interface FlowHistNodeService extends BaseService<FlowHistNodeDTO> {

}
