/*
 * Feign client that reads app parameters as loose string-keyed maps for a given app and
 * environment pair. It extends no base interface.
 */
package com.lorrevo.allinapaas.design.console.facade;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@FeignClient(contextId = "PaasAppsParamPortalService", name = "allinapaas-console", path = "/allinapaas/")
public interface PaasAppsParamPortalService {
    /**
     * Although this is a POST, appId and envId travel as named query parameters, not a body. The
     * route sits under the PaasAppsParamService segment.
     */
    @RequestMapping(value = "/client/PaasAppsParamService/queryAppParamMap", method = RequestMethod.POST)
    @ResponseBody
    Map<String, Object> queryAppParamMap(@RequestParam("appId") String appId, @RequestParam("envId") String envId);

    public Map<String, Object> loadEcsParam(String appId, String envId);
}
