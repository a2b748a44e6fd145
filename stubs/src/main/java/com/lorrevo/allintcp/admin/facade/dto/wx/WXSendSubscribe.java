/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: a WeChat
 * mini-program subscribe message as WxService sends it (field names as WeChat's API has them).
 */
package com.lorrevo.allintcp.admin.facade.dto.wx;

import java.io.Serializable;
import java.util.Map;

/**
 * 小程序订阅消息
 */
public class WXSendSubscribe implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 接收者 openid */
    private String touser;

    /** 订阅消息模板 */
    private String template_id;

    /** 点击消息进入的小程序页面 */
    private String page;

    /** 小程序版本：developer/trial/formal */
    private String miniprogram_state;

    /** 模板内容：字段名 -> {value} */
    private Map<String,Object> data;

    public String getTouser() {
        return touser;
    }

    public void setTouser(String touser) {
        this.touser = touser;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getMiniprogram_state() {
        return miniprogram_state;
    }

    public void setMiniprogram_state(String miniprogram_state) {
        this.miniprogram_state = miniprogram_state;
    }

    public Map<String,Object> getData() {
        return data;
    }

    public void setData(Map<String,Object> data) {
        this.data = data;
    }
}
