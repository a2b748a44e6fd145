/*
 * Feign client for app variable records on allinapaas-console, adding a conditional delete and a
 * query used when a business app is initialised.
 */
package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsVariablesDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p>
 * 应用变量信息表服务接口
 * </p>
 */
@FeignClient(value = "allinapaas-console", contextId = "PaasAppsVariablesService", path = "/allinapaas/")
public interface PaasAppsVariablesService extends BaseService<PaasAppsVariablesDTO> {

    /**
     * POSTs the DTO as JSON to /client/PaasAppsVariablesService/deleteByCond, where the DTO
     * carries the delete conditions; returns an int.
     */
    @RequestMapping(value = "/client/PaasAppsVariablesService/deleteByCond", method = RequestMethod.POST)
    @ResponseBody
    int deleteByCond(@RequestBody PaasAppsVariablesDTO paasAppsVariablesDTO);

    /**
     * Returns the variable list read during business app initialisation.
     */
    List<PaasAppsVariablesDTO> queryListForBusinessAppInit(PaasAppsVariablesDTO paasAppsVariablesDTO);


}
