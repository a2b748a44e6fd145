/*
 * Base persistence shape of a task, and the subtask and history POs here extend it with their own
 * columns. Its fields mirror PaasTaskInfoDTO one for one. It holds identity, ownership by system,
 * app, module and environment, run state and error text, timing, and audit users and times. All of
 * these are stored exactly as set.
 */
package com.lorrevo.allinapaas.portal.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.math.BigDecimal;

/**
 * 任务信息
 */
public class PaasTaskInfoPO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /**
     * 任务编号
     */
    private String taskId;

    /**
     * 任务名称
     */
    private String taskName;

    /**
     * 任务类型
     */
    private String taskType;

    /**
     * 任务分类
     */
    private String taskCategory;

    /**
     * 系统编号
     */
    private String subsId;

    /**
     * 应用编号
     */
    private String appId;

    /**
     * 模块编号
     */
    private String moduleId;

    /**
     * 环境编号
     */
    private String envId;

    /**
     * 任务状态：2-执行中 6-成功 7-失败
     */
    private String taskState;

    /**
     * 错误信息
     */
    private String taskErrorMsg;

    /**
     * 开始时间
     */
    private String startTime;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * 运行耗时（秒）
     */
    private BigDecimal costTime;

    /**
     * 创建人
     */
    private String createUser;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 最后修改人
     */
    private String lastUpdateUser;

    /**
     * 最后修改时间
     */
    private String lastUpdateTime;

    public String getTaskId() {
        return taskId;
    }

    /**
     * A subclass can shadow this field. PaasTaskMetascanPO declares its own taskId and overrides
     * this getter and setter, so on that class the value lives in the subclass field and this one
     * is left untouched.
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskCategory() {
        return taskCategory;
    }

    public void setTaskCategory(String taskCategory) {
        this.taskCategory = taskCategory;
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

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getEnvId() {
        return envId;
    }

    public void setEnvId(String envId) {
        this.envId = envId;
    }

    public String getTaskState() {
        return taskState;
    }

    /**
     * State is a string code with no validation against the documented three. Checks must compare
     * strings, as in "7".equals(getTaskState()) for a failure, because an Integer 7 never equals
     * it.
     */
    public void setTaskState(String taskState) {
        this.taskState = taskState;
    }

    public String getTaskErrorMsg() {
        return taskErrorMsg;
    }

    public void setTaskErrorMsg(String taskErrorMsg) {
        this.taskErrorMsg = taskErrorMsg;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * End time is a free-form string with no format and no ordering check against the start time.
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public BigDecimal getCostTime() {
        return costTime;
    }

    /**
     * Cost is never computed from start and end. A 90-second run is recorded as new
     * BigDecimal("90") by the caller, and null is accepted.
     */
    public void setCostTime(BigDecimal costTime) {
        this.costTime = costTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastUpdateUser() {
        return lastUpdateUser;
    }

    public void setLastUpdateUser(String lastUpdateUser) {
        this.lastUpdateUser = lastUpdateUser;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
