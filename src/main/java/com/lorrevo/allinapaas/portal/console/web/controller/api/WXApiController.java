/*
 * Provides mini-program endpoints under /api/wx/: one returns home-page data, and the other sends
 * task subscription messages. sendTaskSubscribe looks up the task owner through portalClient and
 * needs a bound openid. It builds a WXSendSubscribe holding the task's id, name and start time,
 * and reads errcode from wxService's JSON reply. The collaborator is messaged only after the
 * owner's send succeeds. Each outcome comes back as ResponseData with code "0" or "-1".
 */
package com.lorrevo.allinapaas.portal.console.web.controller.api;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.portal.console.facade.HomePageService;
import com.lorrevo.allinapaas.portal.console.facade.dto.HomePageDTO;
import com.lorrevo.allinrdm.project.console.facade.dto.RdmTaskInfoDTO;
import com.lorrevo.allintcp.admin.facade.AllinCloudPortalClient;
import com.lorrevo.allintcp.admin.facade.WxService;
import com.lorrevo.allintcp.admin.facade.dto.wx.WXSendSubscribe;
import com.lorrevo.allintcp.sdk.admin.facade.operation.dto.SUserDTO;
import com.lorrevo.sdk.beans.core.vo.ResponseData;
import com.lorrevo.sdk.beans.web.controller.AbstractController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/wx/")
public class WXApiController extends AbstractController {

    @Autowired
    @Lazy
    private HomePageService homePageService ;

    @Autowired
    private WxService wxService ;

    @Autowired
    private AllinCloudPortalClient portalClient;

    /**
     * Defaults to "trial" when the property is absent, and is sent with every message.
     */
    @Value("${wx.app.miniprogram_state:trial}")
    private String miniprogram_state ;

    /**
     * 查询小程序首页信息
     **/
    @RequestMapping(value = "/indexInfo", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<Map<String, Object>>> indexInfo(HomePageDTO param) {
        // With no @RequestBody, param is bound from request parameters rather than from a JSON
        // body.
        setUserInfoToVO(param);
        List<Map<String, Object>> outputVO = homePageService.queryWXIndex(param);
        return getResponseData(outputVO);
    }





    /**
     * 向任务负责人及协作者发送微信订阅消息
     * */
    @RequestMapping(value = "/sendTaskSubscribe", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<String> sendTaskSubscribe(@RequestBody RdmTaskInfoDTO taskInfo) {

        // The collaborator is one user key passed to querySUserByPk; when it is blank, only the
        // owner is messaged.
        String incharge = taskInfo.getIncharge() ;
        String taskCollaborator = taskInfo.getCollaborator() ;
        SUserDTO sUserVO = portalClient.querySUserByPk(incharge);
        // If the owner has no openid, nothing is sent, not even to the collaborator.
        if(sUserVO==null||StringUtils.isBlank(sUserVO.getWexinOpenid())){
            return ResponseData.create("该用户未绑定微信","-1","该用户未绑定微信",false);
        }
        WXSendSubscribe sendParam = new WXSendSubscribe();
        sendParam.setTemplate_id("YOUR_WX_SUBSCRIBE_TEMPLATE_ID");
        sendParam.setPage("pages/developTask/taskInfoDetail?taskId="+taskInfo.getTaskId());
        sendParam.setMiniprogram_state(miniprogram_state);
        sendParam.setTouser(sUserVO.getWexinOpenid());
        // Each template field maps to a {"value": ...} map; taskId "T1" becomes
        // {"character_string7": {"value": "T1"}}.
        Map<String, Object> data = new HashMap<String, Object>();
        Map<String, Object> taskId = new HashMap<String, Object>();
        taskId.put("value", taskInfo.getTaskId());
        data.put("character_string7", taskId);
        Map<String, Object> taskName = new HashMap<String, Object>();
        taskName.put("value", taskInfo.getTaskName());
        data.put("thing4", taskName);
        Map<String, Object> taskStarted = new HashMap<String, Object>();
        taskStarted.put("value", taskInfo.getTaskStarted());
        data.put("time8", taskStarted);
        sendParam.setData(data);

        String res = wxService.sendSubscribe(sendParam) ;
        // A reply without errcode yields null, which fails the "0" check and counts as a failed
        // send.
        Map<String,Object> wxRes =JSON.parseObject(res, Map.class);
        String errcode=MapUtils.getString(wxRes,"errcode");
        if(StringUtils.equals(errcode,"0")){
            if(StringUtils.isNotBlank(taskCollaborator)){
                sUserVO = portalClient.querySUserByPk(taskCollaborator);
                if(sUserVO==null||StringUtils.isBlank(sUserVO.getWexinOpenid())){
                    // Reaching here means the owner was already messaged, yet the response still
                    // reports failure.
                    return ResponseData.create("协作者未绑定微信","-1","协作者未绑定微信",false);
                }
                sendParam = new WXSendSubscribe();
                sendParam.setTemplate_id("YOUR_WX_SUBSCRIBE_TEMPLATE_ID");
                sendParam.setPage("pages/developTask/taskInfoDetail?taskId="+taskInfo.getTaskId());
                sendParam.setMiniprogram_state(miniprogram_state);
                sendParam.setTouser(sUserVO.getWexinOpenid());
                // The collaborator message reuses the same data map, so both recipients get
                // identical fields.
                sendParam.setData(data);
                res = wxService.sendSubscribe(sendParam) ;
                Map<String,Object> wxTaskCollaboratorRes=JSON.parseObject(res, Map.class);
                String taskCollaboratorErrcode=MapUtils.getString(wxTaskCollaboratorRes,"errcode");
                if(StringUtils.equals(taskCollaboratorErrcode,"0")){
                    return ResponseData.create("发送成功","0","发送成功",true);
                }else{
                    return ResponseData.create("协作者消息发送失败","-1","协作者消息发送失败",false);
                }
            }else{
                return ResponseData.create("发送成功","0","发送成功",true);
            }
        }
        // Reached only when the owner's send did not return errcode "0".
        return ResponseData.create("发送失败","-1","发送失败",false);
    }
}
