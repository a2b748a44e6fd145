/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (消息配置).
 */
package com.lorrevo.allinrdm.admin.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 消息配置
 */
public class RdmMessageConfDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String msgTypeId;

    private String msgTypeName;

    private String msgGroupId;

    private String msgTitleTemplate;

    private String msgTextTemplate;

    private String pushLocalFlag;

    private String pushSpFlag;

    private String spTemplateId;

    public String getMsgTypeId() {
        return msgTypeId;
    }

    public void setMsgTypeId(String msgTypeId) {
        this.msgTypeId = msgTypeId;
    }

    public String getMsgTypeName() {
        return msgTypeName;
    }

    public void setMsgTypeName(String msgTypeName) {
        this.msgTypeName = msgTypeName;
    }

    public String getMsgGroupId() {
        return msgGroupId;
    }

    public void setMsgGroupId(String msgGroupId) {
        this.msgGroupId = msgGroupId;
    }

    public String getMsgTitleTemplate() {
        return msgTitleTemplate;
    }

    public void setMsgTitleTemplate(String msgTitleTemplate) {
        this.msgTitleTemplate = msgTitleTemplate;
    }

    public String getMsgTextTemplate() {
        return msgTextTemplate;
    }

    public void setMsgTextTemplate(String msgTextTemplate) {
        this.msgTextTemplate = msgTextTemplate;
    }

    public String getPushLocalFlag() {
        return pushLocalFlag;
    }

    public void setPushLocalFlag(String pushLocalFlag) {
        this.pushLocalFlag = pushLocalFlag;
    }

    public String getPushSpFlag() {
        return pushSpFlag;
    }

    public void setPushSpFlag(String pushSpFlag) {
        this.pushSpFlag = pushSpFlag;
    }

    public String getSpTemplateId() {
        return spTemplateId;
    }

    public void setSpTemplateId(String spTemplateId) {
        this.spTemplateId = spTemplateId;
    }
}
