/*
 * Feign client for PluginNginxConfDTO on allinapaas-console. Alongside the BaseService operations,
 * it exposes one POST route, generateNginxConf, whose reply is decoded as a String.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginNginxConfDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@FeignClient(value = "allinapaas-console", contextId = "PluginNginxConfService", path = "/allinapaas/")
public interface PluginNginxConfService extends BaseService<PluginNginxConfDTO> {

    /**
     * The app id, environment id and plugin configuration id all go as named request parameters,
     * so the POST carries no body.
     */
    @RequestMapping(value = "/client/PluginNginxConfService/generateNginxConf", method = RequestMethod.POST)
    @ResponseBody
    String generateNginxConf(@RequestParam("appId") String appId, @RequestParam("envId") String envId, @RequestParam("pluginConfId") String pluginConfId);
}
