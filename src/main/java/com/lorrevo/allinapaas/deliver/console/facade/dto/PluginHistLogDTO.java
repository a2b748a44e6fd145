/*
 * Holds one history entry for an action run by a plugin. The entry records the batchSn, the
 * plugin's Integer id and name, the action's name, result and detail text, the task id and name,
 * and when it was recorded. Like the shell settings, it uses an Integer pluginId and a String
 * taskId, so the two can be matched on those values. Setters store values unchanged and getters
 * return them, with no checks.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

public class PluginHistLogDTO extends BaseInfo {
    private static final long serialVersionUID = 1L;

    /**
     * batchSn is a String that this class neither generates nor validates.
     */
    private String batchSn;

    /**
     * pluginId is a boxed Integer and can be null when the entry is not tied to a plugin id.
     */
    private Integer pluginId;

    private String pluginName;

    private String actionName;

    /**
     * The result is free text rather than a fixed set of values, so callers must agree on its
     * wording.
     */
    private String actionResult;

    private String actionDetailInfo;

    private String taskId;

    private String taskName;

    /**
     * recordTime is a String, so no time format or ordering is enforced here.
     */
    private String recordTime;

    private String all;

    public void setBatchSn(String batchSn) {
        this.batchSn = batchSn;
    }

    public String getBatchSn() {
        return this.batchSn;
    }

    public void setPluginId(Integer pluginId) {
        this.pluginId = pluginId;
    }

    public Integer getPluginId() {
        return this.pluginId;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getPluginName() {
        return this.pluginName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return this.actionName;
    }

    public void setActionResult(String actionResult) {
        this.actionResult = actionResult;
    }

    public String getActionResult() {
        return this.actionResult;
    }

    public void setActionDetailInfo(String actionDetailInfo) {
        this.actionDetailInfo = actionDetailInfo;
    }

    public String getActionDetailInfo() {
        return this.actionDetailInfo;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskName() {
        return this.taskName;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getRecordTime() {
        return this.recordTime;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

}
