/*
 * Handles REST requests for template-action records, keyed by appTemplateId and actionId, and
 * delegates each to the service from getService(). Update and insert first copy the logged-in user
 * onto the DTO with setUserInfoToVO, then stamp audit fields from it and from CurrentDateUtil, so
 * any audit values the client sent are replaced. Listing, lookup and delete pass the data through
 * without stamping.
 */
package com.lorrevo.allinapaas.design.console.web.controller.api;

import com.lorrevo.allinapaas.design.console.facade.PaasTemplateActionService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasTemplateActionDTO;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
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
public class PaasTemplateActionController extends BaseController<PaasTemplateActionDTO, PaasTemplateActionService> {

    public PaasTemplateActionController() {
    }

    /*
     * 分页查询PaasTemplateAction信息
     */
    @RequestMapping(value = "/api/paas/template/actions", method = RequestMethod.POST)
    public @ResponseBody
    ResponseData<List<PaasTemplateActionDTO>> queryPaasTemplateActionAll(PaasTemplateActionDTO vo){
        // Without @RequestBody, the DTO is filled from request parameters.
        List<PaasTemplateActionDTO> outputVo = getService().queryListByPage(vo);
        return getResponseData(outputVo);
    }

    /*
    * 通过PK查询PaasTemplateAction信息
    * */
    @RequestMapping(value = "/api/paas/template/action/{appTemplateId}/{actionId}", method = RequestMethod.GET)
    public @ResponseBody
    ResponseData<PaasTemplateActionDTO> queryByPk(@PathVariable("appTemplateId") String appTemplateId, @PathVariable("actionId") String actionId){
        // A new DTO carries just the two key values from the path to the service.
        PaasTemplateActionDTO inVo = new PaasTemplateActionDTO();
        inVo.setAppTemplateId(appTemplateId);
        inVo.setActionId(actionId);
        PaasTemplateActionDTO outputVo = getService().queryByPk(inVo);
        return getResponseData(outputVo);
    }

    /*
     * 删除PaasTemplateAction信息
     */
    @RequestMapping(value = "/api/paas/template/action", method = RequestMethod.DELETE)
    public @ResponseBody
    ResponseData<Integer> deleteByPk(@RequestBody PaasTemplateActionDTO inPaasTemplateActionVo){
        int outputVo = getService().deleteByPk(inPaasTemplateActionVo);
        return getResponseData(outputVo);
    }

    /*
     * 编辑/更新PaasTemplateAction信息
     */
    @RequestMapping(value = "/api/paas/template/action", method = RequestMethod.PUT)
    public @ResponseBody
    ResponseData<Integer> updateByPk(@RequestBody PaasTemplateActionDTO inPaasTemplateActionVo){
        // setUserInfoToVO must run first, because getLoginUserId on the next line reads the user
        // it puts on the DTO.
        setUserInfoToVO(inPaasTemplateActionVo);
        inPaasTemplateActionVo.setLastUpdateUser(inPaasTemplateActionVo.getLoginUserId());
        // This stamp overwrites any lastUpdateTime the client sent; the creator fields are left as
        // received.
        inPaasTemplateActionVo.setLastUpdateTime(CurrentDateUtil.getTodayDateEx2());
        int outputVo = getService().updateByPk(inPaasTemplateActionVo);
        return getResponseData(outputVo);
    }

    /*
     * 新增PaasTemplateAction信息
     */
    @RequestMapping(value = "/api/paas/template/action", method = RequestMethod.POST)
    public @ResponseBody
    ResponseData<Integer> insertPaasTemplateAction(@RequestBody PaasTemplateActionDTO inPaasTemplateActionVo){
        setUserInfoToVO(inPaasTemplateActionVo);
        inPaasTemplateActionVo.setCreateUser(inPaasTemplateActionVo.getLoginUserId());
        inPaasTemplateActionVo.setCreateTime(CurrentDateUtil.getTodayDateEx2());
        // The last-update fields are set equal to the create fields, so a new row starts with both
        // pairs filled.
        inPaasTemplateActionVo.setLastUpdateUser(inPaasTemplateActionVo.getLoginUserId());
        // Copying createTime instead of reading the clock again keeps the two stamps identical,
        // even if a second boundary passes between the two lines.
        inPaasTemplateActionVo.setLastUpdateTime(inPaasTemplateActionVo.getCreateTime());

        int outputVo = getService().insert(inPaasTemplateActionVo);
        return getResponseData(outputVo);
    }

}
