/*
 * Feign client for PaasEnvConfDTO on allinapaas-console, with a contextId separate from the portal
 * variant and no methods of its own.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEnvConfDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "allinapaas-console", contextId = "PaasEnvConfService", path = "/allinapaas/")
public interface PaasEnvConfService extends BaseService<PaasEnvConfDTO> {
}
