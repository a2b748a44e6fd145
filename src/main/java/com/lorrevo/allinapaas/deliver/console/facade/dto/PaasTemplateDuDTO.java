/*
 * Pairs one application template ID with one deployment unit ID, with plain accessors and no
 * checks.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 应用模板与部署单元关联传输对象
 */
public class PaasTemplateDuDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //应用模板编号
    private String appTemplateId;

    //部署单元编号
    private String paasDuId;

    public String getAppTemplateId() {
        return appTemplateId;
    }

    /**
     * Stored as given, null included.
     */
    public void setAppTemplateId(String appTemplateId) {
        this.appTemplateId = appTemplateId;
    }

    public String getPaasDuId() {
        return paasDuId;
    }

    /**
     * Null or mismatched IDs are accepted as given.
     */
    public void setPaasDuId(String paasDuId) {
        this.paasDuId = paasDuId;
    }
}
