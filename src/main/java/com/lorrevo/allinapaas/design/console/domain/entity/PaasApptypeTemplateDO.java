/*
 * Links an application type to a template by pairing appTypeId with appTemplateId, and records who
 * created the link and when. It has creation fields only, and neither id is checked against any
 * type or template.
 */
package com.lorrevo.allinapaas.design.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 应用类型与模板关系表
 */
public class PaasApptypeTemplateDO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String appTypeId;
    /**
     * Setting the same pair on two instances gives two matching objects; duplicates are not
     * detected here.
     */
    private String appTemplateId;
    private String createUser;
    private String createTime;

    public String getAppTypeId() {
        return appTypeId;
    }

    public void setAppTypeId(String appTypeId) {
        this.appTypeId = appTypeId;
    }

    public String getAppTemplateId() {
        return appTemplateId;
    }

    public void setAppTemplateId(String appTemplateId) {
        this.appTemplateId = appTemplateId;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
