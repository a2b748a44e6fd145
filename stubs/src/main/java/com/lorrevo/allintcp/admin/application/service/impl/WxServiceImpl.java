/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: its WeChat sending.
 * Nothing goes to WeChat; each subscribe message is appended as one JSON line to
 * <standin.outbox>/wx-subscribe.jsonl, and the answer is WeChat's (errcode 0, or the error codes
 * WeChat gives for a missing openid or template).
 */
package com.lorrevo.allintcp.admin.application.service.impl;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allintcp.admin.facade.WxService;
import com.lorrevo.allintcp.admin.facade.dto.wx.WXSendSubscribe;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class WxServiceImpl implements WxService {

    private static final Logger logger = LoggerFactory.getLogger(WxServiceImpl.class);

    private final AtomicLong msgId = new AtomicLong(System.currentTimeMillis());

    @Value("${standin.outbox}")
    private String outbox;

    @Override
    public String sendSubscribe(WXSendSubscribe param) {
        Map<String, Object> res = new LinkedHashMap<>();
        // Only blank values are refused; unlike WeChat, which checks the openid and template id
        // against the app, any non-blank pair succeeds here.
        if (param == null || StringUtils.isBlank(param.getTouser())) {
            res.put("errcode", 40003);
            res.put("errmsg", "invalid openid");
        } else if (StringUtils.isBlank(param.getTemplate_id())) {
            res.put("errcode", 40037);
            res.put("errmsg", "invalid template_id");
        } else {
            // The msgid is a local counter seeded from the start-up clock, not one WeChat issued.
            long id = msgId.incrementAndGet();
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("msgid", id);
            line.put("time", CurrentDateUtil.getTodayDateEx2());
            line.put("message", param);
            try {
                synchronized (this) {
                    FileUtils.writeStringToFile(new File(outbox, "wx-subscribe.jsonl"), JSON.toJSONString(line) + "\n", StandardCharsets.UTF_8, true);
                }
            } catch (IOException e) {
                logger.error("记录微信订阅消息失败 " + e.getMessage(), e);
                res.put("errcode", -1);
                res.put("errmsg", "system error");
                return JSON.toJSONString(res);
            }
            res.put("errcode", 0);
            res.put("errmsg", "ok");
            res.put("msgid", id);
        }
        return JSON.toJSONString(res);
    }
}
