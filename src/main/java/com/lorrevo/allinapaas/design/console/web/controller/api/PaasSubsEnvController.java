/*
 * Maps REST calls for subs-env records, keyed by the pair subsId and envId, onto the service that
 * BaseController supplies through getService(), and wraps each result with getResponseData. Reads
 * go through a paged list query and a key lookup, and writes are delete, update and insert taking
 * the DTO as a JSON body. No audit fields are set here, so the DTO reaches the service as the
 * client sent it.
 */
package com.lorrevo.allinapaas.design.console.web.controller.api;

import com.lorrevo.allinapaas.design.console.facade.PaasSubsEnvService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasSubsEnvDTO;
import com.lorrevo.sdk.beans.core.vo.ResponseData;
import com.lorrevo.sdk.beans.web.controller.BaseController;

import java.util.List;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/")
public class PaasSubsEnvController extends BaseController<PaasSubsEnvDTO, PaasSubsEnvService> {

    public PaasSubsEnvController() {
    }

    /*
     * 分页查询PaasSubsEnv信息
     */
    @RequestMapping(value = "/api/paas/subs/envs", method = RequestMethod.POST)
    public @ResponseBody
    ResponseData<List<PaasSubsEnvDTO>> queryPaasSubsEnvAll(PaasSubsEnvDTO inPaasSubsEnvDTO){
        // The DTO has no @RequestBody, so Spring binds it from request parameters or form fields,
        // not from a JSON body, even though the method is POST.
        List<PaasSubsEnvDTO> outputVo = getService().queryListByPage(inPaasSubsEnvDTO);
        return getResponseData(outputVo);
    }

    /*
    * 通过PK查询PaasSubsEnv信息
    * */
    @RequestMapping(value = "/api/paas/subs/env/{subsId}/{envId}", method = RequestMethod.GET)
    public @ResponseBody
    ResponseData<PaasSubsEnvDTO> queryByPk(@PathVariable("subsId") String subsId,@PathVariable("envId") String envId){
        // Only the two key fields are set on a fresh DTO; every other field stays at its default
        // when it reaches the service.
        PaasSubsEnvDTO inVo = new PaasSubsEnvDTO();
        inVo.setSubsId(subsId);
        inVo.setEnvId(envId);
        PaasSubsEnvDTO outputVo = getService().queryByPk(inVo);
        return getResponseData(outputVo);
    }

    /*
     * 删除PaasSubsEnv信息
     */
    @RequestMapping(value = "/api/paas/subs/env", method = RequestMethod.DELETE)
    public @ResponseBody
    ResponseData<Integer> deleteByPk(@RequestBody PaasSubsEnvDTO inPaasSubsEnvDTO){
        // The integer from the service is wrapped unchanged; the controller does not treat zero as
        // an error.
        int outputVo = getService().deleteByPk(inPaasSubsEnvDTO);
        return getResponseData(outputVo);
    }

    /*
     * 编辑/更新PaasSubsEnv信息
     */
    @RequestMapping(value = "/api/paas/subs/env", method = RequestMethod.PUT)
    public @ResponseBody
    ResponseData<Integer> updateByPk(@RequestBody PaasSubsEnvDTO inPaasSubsEnvDTO){
        int outputVo = getService().updateByPk(inPaasSubsEnvDTO);
        return getResponseData(outputVo);
    }

    /*
     * 新增PaasSubsEnv信息
     */
    @RequestMapping(value = "/api/paas/subs/env", method = RequestMethod.POST)
    public @ResponseBody
    ResponseData<Integer> insertPaasSubsEnv(@RequestBody PaasSubsEnvDTO inPaasSubsEnvDTO){
        int outputVo = getService().insert(inPaasSubsEnvDTO);
        return getResponseData(outputVo);
    }

}
