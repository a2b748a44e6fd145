/*
 * Provides REST endpoints for template-com records, whose key has three parts: appTemplateId,
 * comId and subsId. Each handler delegates to the service from getService() and wraps the result
 * with getResponseData. Update, single insert and batch insert stamp the create and last-modify
 * fields with the current user and time before the call, while listing, lookup and delete pass the
 * DTO through. The batch insert takes a JSON array and sends the whole list to the service in one
 * call.
 */
package com.lorrevo.allinapaas.design.console.web.controller.api;

import com.lorrevo.allinapaas.design.console.facade.PaasTemplateComService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasTemplateComDTO;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.vo.ResponseData;
import com.lorrevo.sdk.beans.web.controller.BaseController;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/")
public class PaasTemplateComController extends BaseController<PaasTemplateComDTO, PaasTemplateComService> {

    public PaasTemplateComController() {
    }

    /*
     * 分页查询PaasTemplateCom信息
     */
    @RequestMapping(value = "/api/paas/template/coms", method = RequestMethod.POST)
    public @ResponseBody
    ResponseData<List<PaasTemplateComDTO>> queryPaasTemplateComAll(PaasTemplateComDTO inPaasTemplateComDTO){
        // The DTO lacks @RequestBody, so its values bind from the query or form parameters.
        List<PaasTemplateComDTO> outputVo = getService().queryListByPage(inPaasTemplateComDTO);
        return getResponseData(outputVo);
    }

    /*
    * 通过PK查询PaasTemplateCom信息
    * */
    @RequestMapping(value = "/api/paas/template/com/{appTemplateId}/{comId}/{subsId}", method = RequestMethod.GET)
    public @ResponseBody
    ResponseData<PaasTemplateComDTO> queryByPk(@PathVariable("appTemplateId") String appTemplateId,@PathVariable("comId") String comId,@PathVariable("subsId") String subsId){
        // All three path values are set on a fresh DTO and reach the service together as the full
        // key.
        PaasTemplateComDTO inVo = new PaasTemplateComDTO();
        inVo.setAppTemplateId(appTemplateId);
        inVo.setComId(comId);
        inVo.setSubsId(subsId);
        PaasTemplateComDTO outputVo = getService().queryByPk(inVo);
        return getResponseData(outputVo);
    }

    /*
     * 删除PaasTemplateCom信息
     */
    @RequestMapping(value = "/api/paas/template/com", method = RequestMethod.DELETE)
    public @ResponseBody
    ResponseData<Integer> deleteByPk(@RequestBody PaasTemplateComDTO inPaasTemplateComDTO){
        int outputVo = getService().deleteByPk(inPaasTemplateComDTO);
        return getResponseData(outputVo);
    }

    /*
     * 编辑/更新PaasTemplateCom信息
     */
    @RequestMapping(value = "/api/paas/template/com", method = RequestMethod.PUT)
    public @ResponseBody
    ResponseData<Integer> updateByPk(@RequestBody PaasTemplateComDTO inPaasTemplateComDTO){
        // The user info goes onto the DTO before getLoginUserId is read below.
        setUserInfoToVO(inPaasTemplateComDTO);
        inPaasTemplateComDTO.setLastModifyTime(CurrentDateUtil.getTodayDateEx2());
        inPaasTemplateComDTO.setLastModifyUser(inPaasTemplateComDTO.getLoginUserId());
        int outputVo = getService().updateByPk(inPaasTemplateComDTO);
        return getResponseData(outputVo);
    }

    /*
     * 新增PaasTemplateCom信息
     */
    @RequestMapping(value = "/api/paas/template/com", method = RequestMethod.POST)
    public @ResponseBody
    ResponseData<Integer> insertPaasTemplateCom(@RequestBody PaasTemplateComDTO inPaasTemplateComDTO){
        setUserInfoToVO(inPaasTemplateComDTO);
        inPaasTemplateComDTO.setCreateUser(inPaasTemplateComDTO.getLoginUserId());
        inPaasTemplateComDTO.setCreateTime(CurrentDateUtil.getTodayDateEx2());
        inPaasTemplateComDTO.setLastModifyUser(inPaasTemplateComDTO.getLoginUserId());
        // Reusing createTime makes the create and last-modify stamps equal for a new row.
        inPaasTemplateComDTO.setLastModifyTime(inPaasTemplateComDTO.getCreateTime());

        int outputVo = getService().insert(inPaasTemplateComDTO);
        return getResponseData(outputVo);
    }
    /*
     * 批量新增PaasTemplateCom信息
     */
    @RequestMapping(value = "/api/paas/template/com/batch", method = RequestMethod.POST)
    public @ResponseBody
    ResponseData<Integer> insertPaasTemplateCom(@RequestBody List<PaasTemplateComDTO> list){

        // Here the user id is read once from getUserInfo rather than set onto each DTO with
        // setUserInfoToVO.
        String userId = getUserInfo().getUserId();
        // The timestamp is taken once before the loop, so every row in the batch gets the same
        // create and modify time; three items, for example, all share that single value.
        String now = CurrentDateUtil.getTodayDateEx2();
        // isNotEmpty is false for an empty array, so [] skips the service and returns 0.
        if(CollectionUtils.isNotEmpty(list)){
            for(PaasTemplateComDTO com:list){
                com.setCreateUser(userId);
                com.setCreateTime(now);
                com.setLastModifyUser(userId);
                com.setLastModifyTime(now);
            }


            // The list, with every element stamped, goes to the service in one call, and its
            // integer result is returned as is.
            int outputVo = getService().batchInsert(list);
            return getResponseData(outputVo);
        }else{
            return getResponseData(0);
        }
    }

}
