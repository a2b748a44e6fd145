/*
 * Holds one summary row for an application type, namely its code, display name and category
 * together with a template count and an application count, all passed through getters and setters
 * that store and return values with no checks.
 */
package com.lorrevo.allinapaas.design.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 应用模板概览
 */
public class PaasTemplateSummaryPO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String appType;
    private String appTypeName;
    private String appCategory;
    /**
     * Both counts are boxed Integers, so an unset count is null rather than zero, and unboxing it
     * into an int without a null check throws NullPointerException.
     */
    private Integer templateCount;
    private Integer appCount;

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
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
