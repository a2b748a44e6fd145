/*
 * Feign client for allinapaas-console that exposes only the inherited BaseService operations typed
 * to FlowHistMasterDTO.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowHistMasterDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "allinapaas-console", contextId = "FlowHistMasterService", path = "/allinapaas/")
public interface FlowHistMasterService extends BaseService<FlowHistMasterDTO> {

}
