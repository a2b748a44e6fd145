/*
 * Feign client for Nginx plugin settings (PluginConfNginxDTO) on allinapaas-console, adding one
 * call that asks the server for a generated configuration.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfNginxDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@FeignClient(value = "allinapaas-console", contextId = "PluginConfNginxService", path = "/allinapaas/")
public interface PluginConfNginxService extends BaseService<PluginConfNginxDTO> {

    /**
     * Sends a POST with no body, placing appId, envId and pluginConfId in the query string. The
     * generated configuration comes back as a single String.
     */
    @RequestMapping(value = "/client/PluginConfNginxService/generateNginxConf", method = RequestMethod.POST)
    @ResponseBody
    String generateNginxConf(@RequestParam("appId") String appId, @RequestParam("envId") String envId
            ,@RequestParam("pluginConfId") String pluginConfId);
}
