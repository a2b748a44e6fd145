/*
 * Feign client through which a caller asks the allinapaas-console service to run the scheme named
 * by schemeNo synchronously.
 */
package com.lorrevo.allinapaas.quality.console.facade;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@FeignClient(contextId = "SCheckExecutorService",path = "/allinapaas/",name = "allinapaas-console")
public interface SCheckExecutorService {
    /**
     * Sends schemeNo, id and userId as request parameters in a POST and returns the response body
     * decoded as a list of strings; the call waits for the remote answer.
     */
    @RequestMapping(value = {"/client/SCheckSchemeService/executeSchemeSync"}, method = {RequestMethod.POST})
    @ResponseBody
    public List<String> executeSchemeSync(@RequestParam("schemeNo") String schemeNo,@RequestParam("id") String id,@RequestParam("userId") String userId);
}
