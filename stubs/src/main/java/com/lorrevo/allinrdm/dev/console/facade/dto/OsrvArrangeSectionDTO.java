/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (组合服务编排片段).
 */
package com.lorrevo.allinrdm.dev.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 组合服务编排片段
 */
public class OsrvArrangeSectionDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String sectionId;

    private String appId;

    private String srvModelId;

    private String sectionAbvId;

    private String sectionType;

    private String sectionDesc;

    private String sectionContent;

    private Integer sectionOrder;

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSrvModelId() {
        return srvModelId;
    }

    public void setSrvModelId(String srvModelId) {
        this.srvModelId = srvModelId;
    }

    public String getSectionAbvId() {
        return sectionAbvId;
    }

    public void setSectionAbvId(String sectionAbvId) {
        this.sectionAbvId = sectionAbvId;
    }

    public String getSectionType() {
        return sectionType;
    }

    public void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }

    public String getSectionDesc() {
        return sectionDesc;
    }

    public void setSectionDesc(String sectionDesc) {
        this.sectionDesc = sectionDesc;
    }

    public String getSectionContent() {
        return sectionContent;
    }

    public void setSectionContent(String sectionContent) {
        this.sectionContent = sectionContent;
    }

    public Integer getSectionOrder() {
        return sectionOrder;
    }

    public void setSectionOrder(Integer sectionOrder) {
        this.sectionOrder = sectionOrder;
    }
}
