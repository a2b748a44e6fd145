/*
 * Scheduled job that builds a message for each active user from the configuration of one message
 * type and delivers it. It loads the configuration and fetches users in state "1". For each user
 * it builds a template root holding the configuration, the user and, when present, a name-to-count
 * summary. It then either stores the rendered message locally, or sends a WeChat subscription
 * message to a bound, subscribed user and stores the message. The service fields are filled from
 * the Spring context at the start of each run, and the private helpers rely on them.
 */
package com.lorrevo.allinapaas.executor.application.executor.rest.job.message;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SSrvsCronConf;
import com.lorrevo.sdk.beans.core.spring.ExpressionUtil;
import com.lorrevo.allinapaas.executor.application.executor.rest.job.ScheduleJob;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.admin.console.facade.RdmMessageConfService;
import com.lorrevo.allinrdm.admin.console.facade.RdmMessageInfoService;
import com.lorrevo.allinrdm.admin.console.facade.RdmWeeklyInfoService;
import com.lorrevo.allinrdm.admin.console.facade.RdmWexinSubscribeService;
import com.lorrevo.allinrdm.admin.console.facade.dto.RdmMessageConfDTO;
import com.lorrevo.allinrdm.admin.console.facade.dto.RdmMessageInfoDTO;
import com.lorrevo.allinrdm.admin.console.facade.dto.RdmWeeklyInfoDTO;
import com.lorrevo.allinrdm.admin.console.facade.dto.RdmWexinSubscribeDTO;
import com.lorrevo.allintcp.admin.facade.AllinCloudPortalClient;
import com.lorrevo.allintcp.admin.facade.WxService;
import com.lorrevo.allintcp.sdk.admin.facade.operation.dto.SUserDTO;
import com.lorrevo.allintcp.admin.facade.dto.wx.WXSendSubscribe;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PushRdmMessageJob implements ScheduleJob {

    private static final Logger logger = LoggerFactory.getLogger(PushRdmMessageJob.class);

    /**
     * Primary key used to load the message configuration and to tag the log lines; the saved
     * messages take their type id from the loaded configuration instead.
     */
    private String msgTypeId = "MSG0000001";
    /**
     * These service fields are reassigned on every doExecute call, so pushLocal, pushSp and
     * saveMessageInfo only work after doExecute has set them.
     */
    private RdmMessageInfoService rdmMessageInfoService;

    private RdmWeeklyInfoService rdmWeeklyInfoService;

    private RdmWexinSubscribeService rdmWexinSubscribeService;

    private WxService wxService;

    @Override
    public void doExecute(Connection conn, SSrvsCronConf conf) throws SQLException {

        AllinCloudPortalClient allinCloudPortalClient = SpringContextUtils.getBean(AllinCloudPortalClient.class);
        RdmMessageConfService rdmMessageConfService = SpringContextUtils.getBean(RdmMessageConfService.class);

        rdmMessageInfoService = SpringContextUtils.getBean(RdmMessageInfoService.class);
        rdmWeeklyInfoService = SpringContextUtils.getBean(RdmWeeklyInfoService.class);
        rdmWexinSubscribeService = SpringContextUtils.getBean(RdmWexinSubscribeService.class);
        wxService = SpringContextUtils.getBean(WxService.class);

        RdmMessageConfDTO msgConf = new RdmMessageConfDTO();
        msgConf.setMsgTypeId(msgTypeId);
        // queryByPk replaces the probe DTO with the stored row. If no row exists for this type,
        // the job returns before any user is queried.
        msgConf = rdmMessageConfService.queryByPk(msgConf);
        if(msgConf == null) return;

        try {
            SUserDTO userParam = new SUserDTO();
            // Only users whose state equals "1" are fetched.
            userParam.setState("1");
            List<SUserDTO> userList = allinCloudPortalClient.querySUserList(userParam);

            // Each user is processed in its own try, so an exception for one user is only logged
            // and the remaining users are still processed.
            if (CollectionUtils.isNotEmpty(userList)) {
                for (SUserDTO user : userList) {
                  try {
                    Map<String, Object> rootData = new HashMap<>();
                    rootData.put("msgConf", msgConf);
                    rootData.put("user", user);

                    RdmWeeklyInfoDTO summaryParam = new RdmWeeklyInfoDTO();
                    summaryParam.setLoginUserId(user.getActorno());
                    List<Map<String, Object>> summary = rdmWeeklyInfoService.queryMessageSummary(summaryParam);
                    if (CollectionUtils.isNotEmpty(summary)) {
                        // Summary rows become entries keyed by their name column with their num
                        // value. For example, rows {name:a,num:3} and {name:b,num:0} give data
                        // {a=3, b=0}, and a repeated name keeps the later row's value. With no
                        // rows, no data key is added.
                        Map<String, Object> data = new HashMap<>();
                        rootData.put("data", data);
                        for (Map<String, Object> map : summary) {
                            data.put(MapUtils.getString(map, "name"), map.get("num"));
                        }
                    }

                    // Local push takes precedence: the SP flag is checked only when the local flag
                    // is not YES. If neither flag is YES, nothing is pushed or saved for the user.
                    if (StringUtils.equals(YesOrNO.YES.getCode(), msgConf.getPushLocalFlag())) {
                        pushLocal(user, rootData, msgConf, conn);
                    } else if(StringUtils.equals(YesOrNO.YES.getCode(), msgConf.getPushSpFlag())){
                        pushSp(user, rootData, msgConf, conn);
                    }
                  } catch (Exception e) {
                      logger.error("推送消息[{}] 给{} 异常 {}", msgTypeId, user.getActorno(), e.getMessage(), e);
                  }
                }
            }

        } catch (Exception e) {
            // Only failures outside the per-user loop land here, such as the user list query. They
            // are logged and not rethrown, so the caller sees a normal return.
            logger.error("推送消息[{}] 异常 {}", msgTypeId, e.getMessage(), e);
        }

    }

    /**
     * Renders the title and text templates against rootData and saves the result as an unread
     * message, with no external send.
     */
    private void pushLocal(SUserDTO user, Map<String, Object> rootData, RdmMessageConfDTO msgConf, Connection conn){

        String titleTemplate = msgConf.getMsgTitleTemplate();
        String textTemplate = msgConf.getMsgTextTemplate();
        RdmMessageInfoDTO msg = new RdmMessageInfoDTO();
        msg.setMsgTitle(ExpressionUtil.parse(titleTemplate, rootData));
        msg.setMsgText(ExpressionUtil.parse(textTemplate, rootData));
        saveMessageInfo(msg, user, msgConf);
    }

    private void pushSp(SUserDTO user, Map<String, Object> rootData, RdmMessageConfDTO msgConf, Connection conn){

        String titleTemplate = msgConf.getMsgTitleTemplate();
        String textTemplate = msgConf.getMsgTextTemplate();
        String templateId = msgConf.getSpTemplateId();

        RdmMessageInfoDTO msg = new RdmMessageInfoDTO();
        msg.setMsgTitle(ExpressionUtil.parse(titleTemplate, rootData));
        msg.setMsgText(ExpressionUtil.parse(textTemplate, rootData));

        // For a user with a blank openid, nothing is sent or saved; the method only logs and
        // returns.
        if(StringUtils.isBlank(user.getWexinOpenid())){
            logger.info("用户{}未绑定微信", user.getActorname());
            return;
        }else{
            RdmWexinSubscribeDTO rdmWexinSubscribe = new RdmWexinSubscribeDTO();
            rdmWexinSubscribe.setActorno(user.getActorno());
            rdmWexinSubscribe.setWexinOpenid(user.getWexinOpenid());
            rdmWexinSubscribe.setTemplateId(templateId);
            // The lookup key combines actorno, openid and template id, so the remaining
            // subscription count is kept per user and per template.
            rdmWexinSubscribe = rdmWexinSubscribeService.queryByPk(rdmWexinSubscribe);
            // A missing row, a null count, or a count of zero or below means nothing is sent or
            // saved for this user.
            if (rdmWexinSubscribe == null || rdmWexinSubscribe.getSubscribe()==null || rdmWexinSubscribe.getSubscribe() <= 0) {
                //未订阅该消息，跳过
            } else {
                // 订阅数量大于0
                boolean sent = false;
                try {
                    // A send failure is only logged. The message is still saved below, but only
                    // a send that WeChat answers with errcode 0 uses up a subscription.
                    WXSendSubscribe sendParam = new WXSendSubscribe();
                    sendParam.setTemplate_id(templateId);
                    // The payload opens a fixed mini-program page and fills two template fields,
                    // each wrapped as {value: ...}: thing2 with the rendered text and
                    // character_string1 with the user's actorno.
                    sendParam.setPage("pages/developTask/developTask");
                    sendParam.setTouser(user.getWexinOpenid());
                    Map<String, Object> data = new HashMap<>();
                    Map<String, Object> thing2 = new HashMap<>();
                    thing2.put("value", msg.getMsgText());
                    data.put("thing2", thing2);
                    Map<String, Object> character_string1 = new HashMap<>();
                    character_string1.put("value", user.getActorno());
                    data.put("character_string1", character_string1);
                    sendParam.setData(data);
                    String res = wxService.sendSubscribe(sendParam);
                    Map<String, Object> wxRes = JSON.parseObject(res, Map.class);
                    // errcode is read through MapUtils.getString, so a numeric 0 in the JSON also
                    // counts as success. A missing errcode or any other value leaves sent false.
                    sent = "0".equals(MapUtils.getString(wxRes, "errcode"));
                    logger.info("给{}发送小程序消息{} {}", user.getActorno(), msg.getMsgTitle(), JSON.toJSON(wxRes));
                } catch (Exception e) {
                    logger.error("给{}发送小程序消息{} 失败 {}", user.getActorno(), msg.getMsgTitle(), e.getMessage());
                }

                // The message is saved whether or not the send succeeded, and it is saved before
                // the subscription count is updated.
                saveMessageInfo(msg, user, msgConf);
                if (sent) {
                    // Each successful send uses up one subscription; for example, a stored count
                    // of 3 becomes 2, and the row is written back by primary key.
                    rdmWexinSubscribe.setSubscribe(rdmWexinSubscribe.getSubscribe() - 1);
                    rdmWexinSubscribeService.updateByPk(rdmWexinSubscribe);
                }
            }
        }
    }

    /**
     * Fills the fields shared by both push paths and inserts one row per call: a new UUID id, the
     * current time, the unread flag, the user id, and the type and group taken from the
     * configuration.
     */
    private void saveMessageInfo(RdmMessageInfoDTO msg, SUserDTO user, RdmMessageConfDTO msgConf){
        msg.setMsgId(UUIDUtil.getUUID());
        msg.setMsgTime(CurrentDateUtil.getTodayDateEx2());
        msg.setMsgRead(YesOrNO.NO.getCode());
        msg.setUserId(user.getActorno());
        msg.setMsgTypeId(msgConf.getMsgTypeId());
        msg.setMsgTypeName(msgConf.getMsgTypeName());
        msg.setMsgGroupId(msgConf.getMsgGroupId());
        rdmMessageInfoService.insert(msg);
    }

}
