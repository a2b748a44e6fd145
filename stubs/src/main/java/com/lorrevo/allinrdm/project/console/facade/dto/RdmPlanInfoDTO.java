/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (项目计划).
 */
package com.lorrevo.allinrdm.project.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 项目计划
 */
public class RdmPlanInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String planId;

    private String projectId;

    private String planName;

    private String planIncharge;

    private String planInchargeName;

    private String planBeginDate;

    private String planEndDate;

    private String planState;

    /** 查询或展示用，不是表的列 */
    private String startDate;

    /** 查询或展示用，不是表的列 */
    private String endDate;

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanIncharge() {
        return planIncharge;
    }

    public void setPlanIncharge(String planIncharge) {
        this.planIncharge = planIncharge;
    }

    public String getPlanInchargeName() {
        return planInchargeName;
    }

    public void setPlanInchargeName(String planInchargeName) {
        this.planInchargeName = planInchargeName;
    }

    public String getPlanBeginDate() {
        return planBeginDate;
    }

    public void setPlanBeginDate(String planBeginDate) {
        this.planBeginDate = planBeginDate;
    }

    public String getPlanEndDate() {
        return planEndDate;
    }

    public void setPlanEndDate(String planEndDate) {
        this.planEndDate = planEndDate;
    }

    public String getPlanState() {
        return planState;
    }

    public void setPlanState(String planState) {
        this.planState = planState;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
