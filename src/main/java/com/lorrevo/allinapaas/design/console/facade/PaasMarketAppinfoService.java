/*
 * Feign client for market app records on allinapaas-console.
 */
package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasMarketAppinfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * <p>
 * 应用服务接口
 * </p>
 */
@FeignClient(contextId = "PaasMarketAppinfoService", name = "allinapaas-console", path = "/allinapaas/")
public interface PaasMarketAppinfoService extends BaseService<PaasMarketAppinfoDTO> {

    /**
     * Paged list query for the open API, with the filter given as a DTO.
     */
    List<PaasMarketAppinfoDTO> queryAllForOpenApiByPage(PaasMarketAppinfoDTO paasMarketAppinfoDTO);

    /**
     * Deletes by the system code carried in the DTO and returns an int.
     */
    int deleteBySysCode(PaasMarketAppinfoDTO paasMarketAppinfoDTO);


}
