/*
 * Feign client for environment records (PaasEnvInfoDTO) on allinapaas-console, adding two summary
 * queries to the inherited BaseService methods.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEnvInfoDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEnvInfoSummaryDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "allinapaas-console", contextId = "PaasEnvInfoService", path = "/allinapaas/")
public interface PaasEnvInfoService extends BaseService<PaasEnvInfoDTO> {

    List<PaasEnvInfoSummaryDTO> queryAllOwnerSummary(PaasEnvInfoDTO paasEnvInfo);

    /**
     * Unlike the owner summary, this paged query takes a summary DTO as its filter, and neither
     * method declares a mapping here.
     */
    List<PaasEnvInfoSummaryDTO> querySubsSummaryByPage(PaasEnvInfoSummaryDTO paasEnvInfoSummary);

}
