/*
 * Holds one adjustment request: its own adjustId, the subsId and appId it refers to, a type,
 * free-text content, a state, and who applied and when, all as Strings behind plain getters and
 * setters. The class neither checks the content against the type nor limits the state to a fixed
 * set of values.
 */
package com.lorrevo.allinapaas.design.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 业务应用调整表
 */
public class PaasAppsAdjustDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String adjustId;
    private String subsId;
    private String appId;
    private String adjustType;
    private String adjustContent;
    /**
     * adjustState is free text, so an unexpected or misspelled state is stored just as given.
     */
    private String adjustState;
    private String applyUser;
    /**
     * applyTime is a String, kept exactly as the writer supplied it.
     */
    private String applyTime;

    public String getAdjustId() {
        return adjustId;
    }

    public void setAdjustId(String adjustId) {
        this.adjustId = adjustId;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAdjustType() {
        return adjustType;
    }

    public void setAdjustType(String adjustType) {
        this.adjustType = adjustType;
    }

    public String getAdjustContent() {
        return adjustContent;
    }

    public void setAdjustContent(String adjustContent) {
        this.adjustContent = adjustContent;
    }

    public String getAdjustState() {
        return adjustState;
    }

    public void setAdjustState(String adjustState) {
        this.adjustState = adjustState;
    }

    public String getApplyUser() {
        return applyUser;
    }

    public void setApplyUser(String applyUser) {
        this.applyUser = applyUser;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }
}
