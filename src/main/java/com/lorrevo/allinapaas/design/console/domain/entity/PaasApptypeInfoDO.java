/*
 * Describes one application type (id, name, category, order, description and audit fields) and
 * also carries two Integer counts. All values pass through plain getters and setters. The counts
 * are never computed from the other fields, so they reflect only what a caller last set.
 */
package com.lorrevo.allinapaas.design.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 应用类型表
 */
public class PaasApptypeInfoDO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String appTypeId;
    private String appTypeName;
    private String appCategory;
    /**
     * appTypeDelinf is an opaque String here; this class gives it no meaning and no allowed
     * values.
     */
    private String appTypeDelinf;
    /**
     * appTypeOrder is a boxed Integer that stays null until set. Code that ranks types must handle
     * null before unboxing or comparing it.
     */
    private Integer appTypeOrder;
    private String appTypeDesc;
    private String createUser;
    private String createTime;
    private String lastUpdateUser;
    private String lastUpdateTime;
    /** 以下为查询条件或统计结果，非表字段 */
    private Integer templateCount;
    /**
     * templateCount and appCount are independent of each other and of appTypeId. A type with no
     * templates may carry either null or 0, depending on how the caller filled it, so treat null
     * as unknown rather than zero.
     */
    private Integer appCount;

    public String getAppTypeId() {
        return appTypeId;
    }

    public void setAppTypeId(String appTypeId) {
        this.appTypeId = appTypeId;
    }

    public String getAppTypeName() {
        return appTypeName;
    }

    public void setAppTypeName(String appTypeName) {
        this.appTypeName = appTypeName;
    }

    public String getAppCategory() {
        return appCategory;
    }

    public void setAppCategory(String appCategory) {
        this.appCategory = appCategory;
    }

    public String getAppTypeDelinf() {
        return appTypeDelinf;
    }

    public void setAppTypeDelinf(String appTypeDelinf) {
        this.appTypeDelinf = appTypeDelinf;
    }

    public Integer getAppTypeOrder() {
        return appTypeOrder;
    }

    public void setAppTypeOrder(Integer appTypeOrder) {
        this.appTypeOrder = appTypeOrder;
    }

    public String getAppTypeDesc() {
        return appTypeDesc;
    }

    public void setAppTypeDesc(String appTypeDesc) {
        this.appTypeDesc = appTypeDesc;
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

    public Integer getTemplateCount() {
        return templateCount;
    }

    public void setTemplateCount(Integer templateCount) {
        this.templateCount = templateCount;
    }

    public Integer getAppCount() {
        return appCount;
    }

    public void setAppCount(Integer appCount) {
        this.appCount = appCount;
    }
}
