/*
 * Pairs one application ID with one pipeline ID; both String fields have plain getters and setters
 * and no validation.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 应用与流水线关联传输对象
 */
public class PaasAppsBatrefDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //应用编号
    private String appId;

    //流水线编号
    private String batchId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getBatchId() {
        return batchId;
    }

    /**
     * Accepts null; no check ties batchId to appId.
     */
    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }
}
