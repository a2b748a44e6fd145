/*
 * Carries one application template record as a mutable bean: each private field has a getter and
 * setter that store and return the value unchanged, with no validation, defaults or derived
 * values. Every audit and time field is a String, so any date format comes from whoever fills the
 * object. The last two fields sit beside the record fields and stay null unless a caller sets
 * them.
 */
package com.lorrevo.allinapaas.design.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 应用模板信息表
 */
public class PaasTemplateInfoDTO extends BaseInfo {

    /**
     * A fixed serial version means adding or removing fields does not change the stream identifier
     * that Java serialization checks when reading an object back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The template key; PaasTemplateParamDTO and PaasTemplateSqlDTO carry a field of the same name
     * to point back to one template.
     */
    private String appTemplateId;
    private String appTemplateName;
    private String appType;
    private String archType;
    /**
     * Held as a plain String; nothing here checks that it is a well-formed address.
     */
    private String appTemplateGitUrl;
    private String moduleCode;
    private String appTemplateDesc;
    private String createUser;
    /**
     * Times are Strings rather than date types, so sorting or comparing them as text is only
     * correct if every writer uses one fixed-width format.
     */
    private String createTime;
    private String lastUpdateUser;
    private String lastUpdateTime;
    /** 以下为查询条件或统计结果，非表字段 */
    private String appCategory;
    /**
     * A boxed Integer, so an unset count reads back as null rather than 0, and a caller doing
     * arithmetic must check for null before unboxing.
     */
    private Integer appCount;

    public String getAppTemplateId() {
        return appTemplateId;
    }

    public void setAppTemplateId(String appTemplateId) {
        this.appTemplateId = appTemplateId;
    }

    public String getAppTemplateName() {
        return appTemplateName;
    }

    public void setAppTemplateName(String appTemplateName) {
        this.appTemplateName = appTemplateName;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getArchType() {
        return archType;
    }

    public void setArchType(String archType) {
        this.archType = archType;
    }

    public String getAppTemplateGitUrl() {
        return appTemplateGitUrl;
    }

    public void setAppTemplateGitUrl(String appTemplateGitUrl) {
        this.appTemplateGitUrl = appTemplateGitUrl;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getAppTemplateDesc() {
        return appTemplateDesc;
    }

    public void setAppTemplateDesc(String appTemplateDesc) {
        this.appTemplateDesc = appTemplateDesc;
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

    public String getLastUpdateUser() {
        return lastUpdateUser;
    }

    public void setLastUpdateUser(String lastUpdateUser) {
        this.lastUpdateUser = lastUpdateUser;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getAppCategory() {
        return appCategory;
    }

    public void setAppCategory(String appCategory) {
        this.appCategory = appCategory;
    }

    public Integer getAppCount() {
        return appCount;
    }

    public void setAppCount(Integer appCount) {
        this.appCount = appCount;
    }
}
