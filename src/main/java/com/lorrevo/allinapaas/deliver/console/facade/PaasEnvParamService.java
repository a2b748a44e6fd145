/*
 * Feign client for environment parameters (PaasEnvParamDTO) on allinapaas-console under
 * /allinapaas/. A POST deletes by environment and queryParamGroup posts the DTO to fetch
 * parameters by group. Three GET lookups take paramCode as a query parameter and return either a
 * DTO or a bare String.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEnvParamDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@FeignClient(value = "allinapaas-console", contextId = "PaasEnvParamService", path = "/allinapaas/")
public interface PaasEnvParamService extends BaseService<PaasEnvParamDTO> {

    /**
     * The DTO is posted as the body, and the reply is decoded as an Integer.
     */
    @RequestMapping(value = "/client/PaasEnvParamService/deleteByEnvId", method = RequestMethod.POST)
    @ResponseBody
    public Integer deleteByEnvId(@RequestBody PaasEnvParamDTO paasEnvParamDTO);
    /**
     * 按分组查询环境变量
     * @param paasEnvParamDTO
     * @return
     */
    @RequestMapping(value = "/client/PaasEnvParamService/queryParamGroup", method = RequestMethod.POST)
    @ResponseBody
    List<PaasEnvParamDTO> queryParamGroup(@RequestBody PaasEnvParamDTO paasEnvParamDTO);

    /**
     * The path here is queryPaasEnvParamByCodeReturnValue, while the two-argument overload below
     * uses queryEnvParamByCodeReturnValue, so the two overloads reach different endpoints.
     */
    @RequestMapping(value = "/client/PaasEnvParamService/queryPaasEnvParamByCodeReturnValue", method = RequestMethod.GET)
    @ResponseBody
    PaasEnvParamDTO queryEnvParamByCodeReturnValue(@RequestParam("paramCode") String paramCode);

    /**
     * Returns the reply body as a String rather than a DTO.
     */
    @RequestMapping(value = "/client/PaasEnvParamService/queryEnvParamByCodeReturnString", method = RequestMethod.GET)
    @ResponseBody
    String queryEnvParamByCodeReturnString(@RequestParam("paramCode") String paramCode);

    /**
     * envId is marked optional, so a caller may pass null; Feign then leaves it out of the query
     * string and only paramCode is sent.
     */
    @RequestMapping(value = "/client/PaasEnvParamService/queryEnvParamByCodeReturnValue", method = RequestMethod.GET)
    @ResponseBody
    PaasEnvParamDTO queryEnvParamByCodeReturnValue(@RequestParam("paramCode") String paramCode, @RequestParam(value = "envId", required = false) String envId);
}
