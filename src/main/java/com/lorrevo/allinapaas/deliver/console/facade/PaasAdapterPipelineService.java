/*
 * Feign client for allinapaas-console that exposes only the inherited BaseService operations,
 * typed to PaasAdapterPipelineDTO.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasAdapterPipelineDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "allinapaas-console", contextId = "PaasAdapterPipelineService", path = "/allinapaas/")
public interface PaasAdapterPipelineService extends BaseService<PaasAdapterPipelineDTO> {

}
