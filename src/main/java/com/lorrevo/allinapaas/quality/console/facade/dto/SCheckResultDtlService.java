/*
 * Declares a Feign client that calls the allinapaas-console service under /allinapaas/, adding a
 * failure-count query to the inherited BaseService operations.
 */
package com.lorrevo.allinapaas.quality.console.facade.dto;

import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "allinapaas-console",path="/allinapaas/",contextId = "SCheckResultDtlService")
public interface SCheckResultDtlService extends BaseService<SCheckResultDtlDTO> {
	
	int queryFailNum(SCheckResultDtlDTO sCheckResultDtlDTO);

}
