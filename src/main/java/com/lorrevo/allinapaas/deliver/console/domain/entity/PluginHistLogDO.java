/*
 * Holds one plugin execution log history record: batch serial, task id and name, record time,
 * plugin id and name, action name, result and detail text, plus the all field. It has the same
 * fields as PluginInstLogDO, and those of PluginExecLogHDO plus all. Values can therefore be moved
 * field by field through matching getter and setter pairs.
 */
package com.lorrevo.allinapaas.deliver.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 插件执行日志历史领域对象
 */
public class PluginHistLogDO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //流水编号
    private String batchSn;

    //任务编号
    private String taskId;

    //记录时间
    private String recordTime;

    //插件编号
    private Integer pluginId;

    //插件名称
    private String pluginName;

    //动作名称
    private String actionName;

    //动作结果
    private String actionResult;

    //详细信息
    private String actionDetailInfo;

    //任务名称
    private String taskName;

    //全字段模糊查询条件
    private String all;

    public String getBatchSn() {
        return batchSn;
    }

    public void setBatchSn(String batchSn) {
        this.batchSn = batchSn;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Kept as text rather than a date type, so the class does no parsing and accepts any format.
     */
    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    /**
     * Boxed Integer: null when unset, and unboxing that null to int throws NullPointerException.
     */
    public Integer getPluginId() {
        return pluginId;
    }

    public void setPluginId(Integer pluginId) {
        this.pluginId = pluginId;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionResult() {
        return actionResult;
    }

    public void setActionResult(String actionResult) {
        this.actionResult = actionResult;
    }

    public String getActionDetailInfo() {
        return actionDetailInfo;
    }

    public void setActionDetailInfo(String actionDetailInfo) {
        this.actionDetailInfo = actionDetailInfo;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    /**
     * Carries one string for the all field; this class only holds it and applies no matching
     * itself.
     */
    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }
}
