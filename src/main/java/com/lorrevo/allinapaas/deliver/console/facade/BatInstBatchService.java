/*
 * Feign client for batch instance records, typed to BatInstBatchDTO, on allinapaas-console; it
 * declares no operations beyond those of BaseService.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.BatInstBatchDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "allinapaas-console", contextId = "BatInstBatchService", path = "/allinapaas/")
public interface BatInstBatchService extends BaseService<BatInstBatchDTO> {
}
