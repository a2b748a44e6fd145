/*
 * Holds one plugin action log entry as a persistence object: the batch serial and plugin it
 * belongs to, the action's name, result and detail text, the task it served, and when it ran. Each
 * field is written and read only through its paired setter and getter. None of them checks its
 * value, so null or empty values are stored and returned unchanged.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * Extends BaseInfo, so whatever fields and behaviour that class defines come along with the ones
 * declared here.
 */
public class PluginInstLogPO extends BaseInfo {

	/**
	 * A fixed serial version stops Java serialization from deriving a new one each time the
	 * class's members change.
	 */
	private static final long serialVersionUID = 1L;

    //流水编号
    private String batchSn;
    //插件类型编号
    private Integer pluginId;
    //插件描述
    private String pluginName;
    //动作名称
    private String actionName;
    //动作结果
    private String actionResult;
    //详细信息
    private String actionDetailInfo;
    //任务编号
    private String taskId;
    //任务描述
    private String taskName;
    //执行时间
    private String recordTime;

    /**
     * Holds one extra string with no description and no link to the other fields; in this class
     * only getAll and setAll touch it.
     */
    private String all;

    public void setBatchSn(String batchSn) {
        this.batchSn = batchSn;
   }

    /**
    * 获取流水编号
    * @return String
    */
    public String getBatchSn() {
		return this.batchSn;
   }

    public void setPluginId(Integer pluginId) {
        this.pluginId = pluginId;
   }

    /**
    * 获取插件类型编号
    * @return Integer
    */
    public Integer getPluginId() {
		return this.pluginId;
   }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
   }

    /**
    * 获取插件描述
    * @return String
    */
    public String getPluginName() {
		return this.pluginName;
   }

    public void setActionName(String actionName) {
        this.actionName = actionName;
   }

    /**
    * 获取动作名称
    * @return String
    */
    public String getActionName() {
		return this.actionName;
   }

    public void setActionResult(String actionResult) {
        this.actionResult = actionResult;
   }

    /**
    * 获取动作结果
    * @return String
    */
    public String getActionResult() {
		return this.actionResult;
   }

    public void setActionDetailInfo(String actionDetailInfo) {
        this.actionDetailInfo = actionDetailInfo;
   }

    /**
    * 获取详细信息
    * @return String
    */
    public String getActionDetailInfo() {
		return this.actionDetailInfo;
   }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
   }

    /**
    * 获取任务编号
    * @return String
    */
    public String getTaskId() {
		return this.taskId;
   }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
   }

    /**
    * 获取任务描述
    * @return String
    */
    public String getTaskName() {
		return this.taskName;
   }

    /**
     * The execution time is kept as a plain string, so nothing here parses it or checks its
     * format.
     */
    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
   }

    /**
    * 获取执行时间
    * @return String
    */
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
