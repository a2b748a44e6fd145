/*
 * Carries one flow_inst_node row with getters and setters and no logic. It holds batchSerialNo,
 * taskId, batchId and stage identifiers, two Integer ordering values, a plugin class name, two
 * state fields, start and end times and a run message. All of these apart from the two orders are
 * Strings.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * flow_inst_node 表记录
 */
public class FlowInstNode extends BaseInfo {

    /**
     * Fixed serialization version; changing it makes older serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Same property name as batchSerialNo in FlowInstMaster and AppsCheckLog.
     */
    private String batchSerialNo;
    private String taskId;
    private String batchId;
    private String stageId;
    private String stageName;
    /**
     * stageOrder and taskOrder are boxed Integers and stay null when unset. Unboxing null into int
     * throws NullPointerException, so sorting on them needs null handling such as
     * Comparator.nullsLast.
     */
    private Integer stageOrder;
    private String taskName;
    private Integer taskOrder;
    /**
     * A class name held as text; nothing in this class loads or verifies it.
     */
    private String pluginClass;
    /**
     * taskState and taskInterveneState are independent Strings; no allowed values or transitions
     * are enforced here.
     */
    private String taskState;
    private String taskInterveneState;
    /**
     * Times are Strings, so lexical order matches time order only for fixed-width formats; an
     * unset end time stays null.
     */
    private String taskStartTime;
    private String taskEndTime;
    /**
     * Free text with no length limit imposed by this class.
     */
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

    public String getTaskRunMsg() {
        return taskRunMsg;
    }

    public void setTaskRunMsg(String taskRunMsg) {
        this.taskRunMsg = taskRunMsg;
    }
}
