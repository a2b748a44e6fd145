/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (项目目标).
 */
package com.lorrevo.allinrdm.project.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 项目目标
 */
public class RdmObjectiveInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String objectiveId;

    private String projectId;

    private String objectiveCategory;

    private String objectiveState;

    private String objectiveIncharge;

    private String takePartIn;

    private String createUser;

    /** 查询或展示用，不是表的列 */
    private String state;

    public String getObjectiveId() {
        return objectiveId;
    }

    public void setObjectiveId(String objectiveId) {
        this.objectiveId = objectiveId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getObjectiveCategory() {
        return objectiveCategory;
    }

    public void setObjectiveCategory(String objectiveCategory) {
        this.objectiveCategory = objectiveCategory;
    }

    public String getObjectiveState() {
        return objectiveState;
    }

    public void setObjectiveState(String objectiveState) {
        this.objectiveState = objectiveState;
    }

    public String getObjectiveIncharge() {
        return objectiveIncharge;
    }

    public void setObjectiveIncharge(String objectiveIncharge) {
        this.objectiveIncharge = objectiveIncharge;
    }

    public String getTakePartIn() {
        return takePartIn;
    }

    public void setTakePartIn(String takePartIn) {
        this.takePartIn = takePartIn;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
