/*
 * Plain record of one row from the osrv_arrange_section table. It has ids tying it to an app and a
 * service model, plus a type, a description, free content and an order number. Every field starts
 * null, and nothing here validates or parses them.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * osrv_arrange_section 表记录
 */
public class OsrvArrangeSection extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String sectionId;
    private String appId;
    private String srvModelId;
    private String sectionAbvId;
    /**
     * sectionType and sectionContent are kept as raw text.
     */
    private String sectionType;
    private String sectionDesc;
    private String sectionContent;
    /**
     * Integer rather than int, so a row without an order is null; sorting by it needs a null rule,
     * since compareTo on a null value throws.
     */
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
