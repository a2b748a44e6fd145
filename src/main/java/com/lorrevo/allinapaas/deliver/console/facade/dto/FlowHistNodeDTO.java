/*
 * Records one task's part in a past pipeline run: the run serial number and pipeline, the stage
 * with its name and order, the task with its name, order and plugin class, its state, manual
 * intervention state, start and end times and run message. The stage name and order sit on the
 * task record itself, so a run's tasks can be grouped and ordered without reading stage
 * configuration. Fields and accessors match FlowInstNodeDTO one for one.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 任务运行历史传输对象
 */
public class FlowHistNodeDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //运行流水号
    private String batchSerialNo;

    //任务编号
    private String taskId;

    //流水线编号
    private String batchId;

    //阶段编号
    private String stageId;

    //阶段名称
    private String stageName;

    //阶段顺序
    private Integer stageOrder;

    //任务名称
    private String taskName;

    //任务顺序
    private Integer taskOrder;

    //插件实现类
    private String pluginClass;

    //任务状态
    private String taskState;

    //人工干预状态
    private String taskInterveneState;

    //开始时间
    private String taskStartTime;

    //结束时间
    private String taskEndTime;

    //执行信息
    private String taskRunMsg;

    public String getBatchSerialNo() {
        return batchSerialNo;
    }

    public void setBatchSerialNo(String batchSerialNo) {
        this.batchSerialNo = batchSerialNo;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getStageId() {
        return stageId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    /**
     * Boxed and nullable, like taskOrder; ordering a run's tasks by stageOrder then taskOrder
     * needs a null-aware comparator, since unboxing a missing value throws NullPointerException.
     * Example: stage 1 task 2 sorts before stage 2 task 1.
     */
    public Integer getStageOrder() {
        return stageOrder;
    }

    public void setStageOrder(Integer stageOrder) {
        this.stageOrder = stageOrder;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public Integer getTaskOrder() {
        return taskOrder;
    }

    public void setTaskOrder(Integer taskOrder) {
        this.taskOrder = taskOrder;
    }

    public String getPluginClass() {
        return pluginClass;
    }

    public void setPluginClass(String pluginClass) {
        this.pluginClass = pluginClass;
    }

    /**
     * Task state and intervention state are separate Strings, so each is read and set
     * independently of the other.
     */
    public String getTaskState() {
        return taskState;
    }

    public void setTaskState(String taskState) {
        this.taskState = taskState;
    }

    public String getTaskInterveneState() {
        return taskInterveneState;
    }

    public void setTaskInterveneState(String taskInterveneState) {
        this.taskInterveneState = taskInterveneState;
    }

    public String getTaskStartTime() {
        return taskStartTime;
    }

    public void setTaskStartTime(String taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    public String getTaskEndTime() {
        return taskEndTime;
    }

    public void setTaskEndTime(String taskEndTime) {
        this.taskEndTime = taskEndTime;
    }

    /**
     * The run message is free text of any length; nothing here truncates it.
     */
    public String getTaskRunMsg() {
        return taskRunMsg;
    }

    public void setTaskRunMsg(String taskRunMsg) {
        this.taskRunMsg = taskRunMsg;
    }
}
