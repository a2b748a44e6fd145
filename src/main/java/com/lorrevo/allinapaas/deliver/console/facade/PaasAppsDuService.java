/*
 * Feign client for allinapaas-console over PaasAppsDuDTO, adding several list queries and an
 * app-scoped delete.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasAppsDuDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "allinapaas-console", contextId = "PaasAppsDuService", path = "/allinapaas/")
public interface PaasAppsDuService extends BaseService<PaasAppsDuDTO> {

    /**
     * The list queries take and return the same DTO type, so a caller picks the method by the view
     * it needs, not by parameter shape.
     */
    public List<PaasAppsDuDTO> querySubsInfoDuAllByPage(PaasAppsDuDTO bean);

    public List<PaasAppsDuDTO> queryDistinctDuAllByPage(PaasAppsDuDTO bean);

    public List<PaasAppsDuDTO> queryDuEcsAllByPage(PaasAppsDuDTO bean);

    public List<PaasAppsDuDTO> querySubsAllDu(PaasAppsDuDTO bean);

    List<PaasAppsDuDTO> querySubsAppDeployNum(PaasAppsDuDTO paasAppsDuDTO);

    /**
     * The delete takes the DTO rather than a bare appId and returns an int.
     */
    int deleteByAppId(PaasAppsDuDTO paasAppsDuDTO);
}
