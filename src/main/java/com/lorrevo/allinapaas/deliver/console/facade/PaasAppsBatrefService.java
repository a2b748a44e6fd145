/*
 * Feign client for allinapaas-console over PaasAppsBatrefDTO that adds a delete by condition.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasAppsBatrefDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 系统部署脚本参数
 */
@FeignClient(name = "allinapaas-console", contextId = "PaasAppsBatrefService", path = "/allinapaas/")

public interface PaasAppsBatrefService extends BaseService<PaasAppsBatrefDTO> {

    /**
     * Posts the whole DTO as the request body to /client/PaasAppsBatrefService/deleteByCond and
     * reads back a boxed Integer, which lets the result be null.
     */
    @RequestMapping(value = "/client/PaasAppsBatrefService/deleteByCond", method = RequestMethod.POST)
    @ResponseBody
    public Integer deleteByCond(@RequestBody PaasAppsBatrefDTO paasAppsBatrefDTO);

}
