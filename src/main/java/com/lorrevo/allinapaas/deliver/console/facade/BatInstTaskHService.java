/*
 * Feign client for BatInstTaskHDTO records on allinapaas-console, relying wholly on the operations
 * it inherits from BaseService.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.BatInstTaskHDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "allinapaas-console", contextId = "BatInstTaskHService", path = "/allinapaas/")
public interface BatInstTaskHService extends BaseService<BatInstTaskHDTO> {
}
