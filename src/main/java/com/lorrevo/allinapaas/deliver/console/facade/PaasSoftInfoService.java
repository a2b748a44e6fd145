/*
 * Feign client for software records (PaasSoftInfoDTO) on allinapaas-console; queryNextSoftId
 * returns the next id as a String and has no mapping here.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasSoftInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "allinapaas-console", contextId = "PaasSoftInfoService", path = "/allinapaas/")
public interface PaasSoftInfoService extends BaseService<PaasSoftInfoDTO> {

    /**
     * 查询下一个softID
     */
    String queryNextSoftId();
}
