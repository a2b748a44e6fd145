/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (微信订阅消息的剩余次数).
 */
package com.lorrevo.allinrdm.admin.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 微信订阅消息的剩余次数
 */
public class RdmWexinSubscribeDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String actorno;

    private String templateId;

    private String wexinOpenid;

    private Integer subscribe;

    public String getActorno() {
        return actorno;
    }

    public void setActorno(String actorno) {
        this.actorno = actorno;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getWexinOpenid() {
        return wexinOpenid;
    }

    public void setWexinOpenid(String wexinOpenid) {
        this.wexinOpenid = wexinOpenid;
    }

    public Integer getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(Integer subscribe) {
        this.subscribe = subscribe;
    }
}
