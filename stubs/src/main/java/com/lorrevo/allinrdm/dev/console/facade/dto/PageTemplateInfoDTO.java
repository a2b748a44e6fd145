/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (页面模板).
 */
package com.lorrevo.allinrdm.dev.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 页面模板
 */
public class PageTemplateInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String pageTemplateId;

    private String appTemplateId;

    private String pageTemplateCode;

    private String pageTemplateName;

    private String pageTemplateSuffix;

    public String getPageTemplateId() {
        return pageTemplateId;
    }

    public void setPageTemplateId(String pageTemplateId) {
        this.pageTemplateId = pageTemplateId;
    }

    public String getAppTemplateId() {
        return appTemplateId;
    }

    public void setAppTemplateId(String appTemplateId) {
        this.appTemplateId = appTemplateId;
    }

    public String getPageTemplateCode() {
        return pageTemplateCode;
    }

    public void setPageTemplateCode(String pageTemplateCode) {
        this.pageTemplateCode = pageTemplateCode;
    }

    public String getPageTemplateName() {
        return pageTemplateName;
    }

    public void setPageTemplateName(String pageTemplateName) {
        this.pageTemplateName = pageTemplateName;
    }

    public String getPageTemplateSuffix() {
        return pageTemplateSuffix;
    }

    public void setPageTemplateSuffix(String pageTemplateSuffix) {
        this.pageTemplateSuffix = pageTemplateSuffix;
    }
}
