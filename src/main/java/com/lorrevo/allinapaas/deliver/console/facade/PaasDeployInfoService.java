/*
 * Feign client for allinapaas-console over PaasDeployInfoDTO. It adds a query by subsystem code, a
 * batch delete by app ids, a max-port lookup and a POST delete by condition.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasDeployInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 部署信息服务
 */
@FeignClient(name = "allinapaas-console", contextId = "PaasDeployInfoService", path = "/allinapaas/")
public interface PaasDeployInfoService extends BaseService<PaasDeployInfoDTO> {
    List<PaasDeployInfoDTO> queryAllBySubsCode(PaasDeployInfoDTO paasDeployInfoDTO);

    /**
     * Takes a List of app id strings, so one call covers many apps, and returns an int.
     */
    int batchDeleteByAppIds(List<String> appIds);

    /**
     * The return type is a boxed Integer, so the result can be null.
     */
    Integer queryMaxAppPort(PaasDeployInfoDTO paasDeployInfoDTO);

    /**
     * This is the only method in this client with an explicit mapping; it POSTs the DTO as the
     * request body to /client/PaasDeployInfoService/deleteByCond.
     */
    @RequestMapping(value = "/client/PaasDeployInfoService/deleteByCond", method = RequestMethod.POST)
    @ResponseBody
    Integer deleteByCond(@RequestBody PaasDeployInfoDTO paasDeployInfoDTO);
}
