/*
 * Feign client for BatBatchValidateDTO on allinapaas-console that adds two validation routes to
 * the inherited BaseService operations. Both routes are POSTs that send their ids as named request
 * parameters instead of a body, and both decode the reply as a primitive boolean.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.BatBatchValidateDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@FeignClient(value = "allinapaas-console", contextId = "BatBatchValidateService", path = "/allinapaas/")
public interface BatBatchValidateService extends BaseService<BatBatchValidateDTO> {

    /**
     * Takes the user id as well as the batch id, each sent under its own parameter name.
     */
    @RequestMapping(value = "/client/BatBatchValidateService/validate", method = RequestMethod.POST)
    @ResponseBody
    boolean validate(@RequestParam("batchId") String batchId, @RequestParam("userId") String userId);

    @RequestMapping(value = "/client/BatBatchValidateService/validateStat", method = RequestMethod.POST)
    @ResponseBody
    boolean validateStat(@RequestParam("batchId") String batchId);
}
