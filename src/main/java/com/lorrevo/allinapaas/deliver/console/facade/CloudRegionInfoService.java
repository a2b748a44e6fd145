/*
 * Feign client for allinapaas-console that exposes only the inherited BaseService operations,
 * typed to CloudRegionInfoDTO, under path /allinapaas/.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.CloudRegionInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "allinapaas-console", contextId = "CloudRegionInfoService", path = "/allinapaas/")
public interface CloudRegionInfoService extends BaseService<CloudRegionInfoDTO> {
}
