/*
 * Feign client for allinapaas-console that exposes only the inherited BaseService operations typed
 * to FlowInstMasterDTO.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowInstMasterDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "allinapaas-console", contextId = "FlowInstMasterService", path = "/allinapaas/")
public interface FlowInstMasterService extends BaseService<FlowInstMasterDTO> {

}
