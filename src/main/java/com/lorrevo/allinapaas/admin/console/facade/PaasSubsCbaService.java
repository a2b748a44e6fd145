/*
 * Feign client for allinapaas-console over PaasSubsCbaDTO records, adding one delete method.
 */
package com.lorrevo.allinapaas.admin.console.facade;

import com.lorrevo.allinapaas.admin.console.facade.dto.PaasSubsCbaDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "allinapaas-console", contextId = "PaasSubsCbaService", path = "/allinapaas/")
public interface PaasSubsCbaService extends BaseService<PaasSubsCbaDTO> {

    /**
     * Keyed by a single subsId string, with an int result.
     */
    int deleteBySubsId(String subsId);

}
