/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (项目任务).
 */
package com.lorrevo.allinrdm.project.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.math.BigDecimal;
import java.util.List;

/**
 * 项目任务
 */
public class RdmTaskInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String taskId;

    private String projectId;

    private String teamId;

    private String planId;

    private String taskName;

    private String taskCategory;

    private String taskType;

    private String taskState;

    private String taskStarted;

    private String incharge;

    private String inchargeName;

    private String collaborator;

    private String taskBeginDate;

    private String taskEndDate;

    private BigDecimal estWorkload;

    private BigDecimal realWorkload;

    /** 查询或展示用，不是表的列 */
    private String startDate;

    /** 查询或展示用，不是表的列 */
    private String endDate;

    /** 查询或展示用，不是表的列 */
    private Integer seq;

    /** 查询或展示用，不是表的列 */
    private String state;

    /** 查询或展示用，不是表的列 */
    private String groupBy;

    /** 查询或展示用，不是表的列 */
    private List<String> planIdList;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskCategory() {
        return taskCategory;
    }

    public void setTaskCategory(String taskCategory) {
        this.taskCategory = taskCategory;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskState() {
        return taskState;
    }

    public void setTaskState(String taskState) {
        this.taskState = taskState;
    }

    public String getTaskStarted() {
        return taskStarted;
    }

    public void setTaskStarted(String taskStarted) {
        this.taskStarted = taskStarted;
    }

    public String getIncharge() {
        return incharge;
    }

    public void setIncharge(String incharge) {
        this.incharge = incharge;
    }

    public String getInchargeName() {
        return inchargeName;
    }

    public void setInchargeName(String inchargeName) {
        this.inchargeName = inchargeName;
    }

    public String getCollaborator() {
        return collaborator;
    }

    public void setCollaborator(String collaborator) {
        this.collaborator = collaborator;
    }

    public String getTaskBeginDate() {
        return taskBeginDate;
    }

    public void setTaskBeginDate(String taskBeginDate) {
        this.taskBeginDate = taskBeginDate;
    }

    public String getTaskEndDate() {
        return taskEndDate;
    }

    public void setTaskEndDate(String taskEndDate) {
        this.taskEndDate = taskEndDate;
    }

    public BigDecimal getEstWorkload() {
        return estWorkload;
    }

    public void setEstWorkload(BigDecimal estWorkload) {
        this.estWorkload = estWorkload;
    }

    public BigDecimal getRealWorkload() {
        return realWorkload;
    }

    public void setRealWorkload(BigDecimal realWorkload) {
        this.realWorkload = realWorkload;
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

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getGroupBy() {
        return groupBy;
    }

    public void setGroupBy(String groupBy) {
        this.groupBy = groupBy;
    }

    public List<String> getPlanIdList() {
        return planIdList;
    }

    public void setPlanIdList(List<String> planIdList) {
        this.planIdList = planIdList;
    }
}
