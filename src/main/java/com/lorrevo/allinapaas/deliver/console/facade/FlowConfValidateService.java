/*
 * Feign client for allinapaas-console over FlowConfValidateDTO. Its two extra POST endpoints each
 * return a boolean verdict for a batch, and validate also sends the calling user's id.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowConfValidateDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Both endpoints send their arguments as request parameters rather than a body, so batchId and
 * userId go in the query of the POST; the boolean is decoded from the response body.
 */
@FeignClient(name = "allinapaas-console", contextId = "FlowConfValidateService", path = "/allinapaas/")
public interface FlowConfValidateService extends BaseService<FlowConfValidateDTO> {

    /** 组件模板流程，开放给client使用接口 */
    @RequestMapping(value = "/client/FlowConfValidateService/validate",method= RequestMethod.POST)
    @ResponseBody
    public boolean validate(@RequestParam(value = "batchId") String batchId, @RequestParam(value = "userId") String userId);

    /** 组件模板流程，开放给client使用接口 */
    @RequestMapping(value = "/client/FlowConfValidateService/validateStat",method= RequestMethod.POST)
    @ResponseBody
    public boolean validateStat(@RequestParam(value = "batchId") String batchId);
}
