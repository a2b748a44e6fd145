/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (项目需求).
 */
package com.lorrevo.allinrdm.project.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 项目需求
 */
public class RdmRequirementInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String requirementId;

    private String appId;

    public String getRequirementId() {
        return requirementId;
    }

    public void setRequirementId(String requirementId) {
        this.requirementId = requirementId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
