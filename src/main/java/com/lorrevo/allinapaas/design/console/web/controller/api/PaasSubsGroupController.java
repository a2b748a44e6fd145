/*
 * Serves REST endpoints for subs-group records, whose key is subsId together with groupId, by
 * handing each request to the service from the inherited getService() and wrapping the result with
 * getResponseData. Listing, key lookup, delete, update and insert each make a single service call
 * and set no audit fields, so the DTO is passed through as received.
 */
package com.lorrevo.allinapaas.design.console.web.controller.api;

import com.lorrevo.allinapaas.design.console.facade.PaasSubsGroupService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasSubsGroupDTO;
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
public class PaasSubsGroupController extends BaseController<PaasSubsGroupDTO, PaasSubsGroupService> {

    public PaasSubsGroupController() {
    }

    /*
     * 分页查询PaasSubsGroup信息
     */
    @RequestMapping(value = "/api/paas/subs/groups", method = RequestMethod.POST)
    public @ResponseBody
    ResponseData<List<PaasSubsGroupDTO>> queryPaasSubsGroupAll(PaasSubsGroupDTO inPaasSubsGroupDTO){
        // The argument lacks @RequestBody, so it is bound from query or form parameters rather
        // than from a JSON body.
        List<PaasSubsGroupDTO> outputVo = getService().queryListByPage(inPaasSubsGroupDTO);
        return getResponseData(outputVo);
    }

    /*
    * 通过PK查询PaasSubsGroup信息
    * */
    @RequestMapping(value = "/api/paas/subs/group/{subsId}/{groupId}", method = RequestMethod.GET)
    public @ResponseBody
    ResponseData<PaasSubsGroupDTO> queryByPk(@PathVariable("subsId") String subsId,@PathVariable("groupId") String groupId){
        // The path segments become the only populated fields of a new DTO used as the lookup key;
        // a request missing either segment matches no mapping.
        PaasSubsGroupDTO inVo = new PaasSubsGroupDTO();
        inVo.setSubsId(subsId);
        inVo.setGroupId(groupId);
        PaasSubsGroupDTO outputVo = getService().queryByPk(inVo);
        return getResponseData(outputVo);
    }

    /*
     * 删除PaasSubsGroup信息
     */
    @RequestMapping(value = "/api/paas/subs/group", method = RequestMethod.DELETE)
    public @ResponseBody
    ResponseData<Integer> deleteByPk(@RequestBody PaasSubsGroupDTO inPaasSubsGroupDTO){
        // Here the key fields come from the JSON body, not from the path as in the GET lookup.
        int outputVo = getService().deleteByPk(inPaasSubsGroupDTO);
        return getResponseData(outputVo);
    }

    /*
     * 编辑/更新PaasSubsGroup信息
     */
    @RequestMapping(value = "/api/paas/subs/group", method = RequestMethod.PUT)
    public @ResponseBody
    ResponseData<Integer> updateByPk(@RequestBody PaasSubsGroupDTO inPaasSubsGroupDTO){
        int outputVo = getService().updateByPk(inPaasSubsGroupDTO);
        return getResponseData(outputVo);
    }

    /*
     * 新增PaasSubsGroup信息
     */
    @RequestMapping(value = "/api/paas/subs/group", method = RequestMethod.POST)
    public @ResponseBody
    ResponseData<Integer> insertPaasSubsGroup(@RequestBody PaasSubsGroupDTO inPaasSubsGroupDTO){
        int outputVo = getService().insert(inPaasSubsGroupDTO);
        return getResponseData(outputVo);
    }

}
