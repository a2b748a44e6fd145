/*
 * Feign client for app layer records on allinapaas-console, adding one POST call that adds
 * configurable app layers for a subsystem.
 */
package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsLayerDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.SSubsInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The mapped method takes an SSubsInfoDTO body, not the PaasAppsLayerDTO the base interface is
 * typed to. It returns a boxed Integer, so callers must allow for null.
 */
@FeignClient(contextId = "PaasAppsLayerService", path = "/allinapaas/", name = "allinapaas-console")
public interface PaasAppsLayerService extends BaseService<PaasAppsLayerDTO> {
    /**
     * description: 添加应用可配置层次
     *
     * @param ssubsInfo
     * @return java.lang.Integer
     */
    @RequestMapping(value = "/client/PaasAppsLayerService/appLayerInit", method = RequestMethod.POST)
    public Integer appLayerInit(@RequestBody SSubsInfoDTO ssubsInfo);
}
