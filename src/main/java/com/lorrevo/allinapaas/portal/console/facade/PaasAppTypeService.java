/*
 * Feign client for app records on allinapaas-console; both calls POST a PaasAppsInfoDTO as a JSON
 * body under /allinapaas/client/PaasAppTypeService/, one deleting the record and returning an
 * affected-row count, the other starting code generation.
 */
package com.lorrevo.allinapaas.portal.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @title: PaasAppTypeService
 */
@FeignClient(value = "allinapaas-console", path = "/allinapaas/", contextId = "PaasAppTypeService")
public interface PaasAppTypeService {
    /**
     * 删除应用记录
     *
     * @param paasAppsDTO 应用信息
     * @return 影响条数
     */
    @ResponseBody
    @RequestMapping(value = "/client/PaasAppTypeService/deletePaasAppsInfo", method = RequestMethod.POST)
    Integer deletePaasAppsInfo(@RequestBody PaasAppsInfoDTO paasAppsDTO);


    /**
     * Starts code generation for the app described by the DTO and returns the outcome as a boxed
     * Boolean.
     */
    @ResponseBody
    @RequestMapping(value = "/client/PaasAppTypeService/genPaasAppsCode", method = RequestMethod.POST)
    Boolean genPaasAppsCode(@RequestBody PaasAppsInfoDTO paasAppsInfoDTO);
}
