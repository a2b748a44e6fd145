/*
 * Configures one task of a pipeline: its id, stage, name and order, its plugin id and class name,
 * its skip policy, and the id of the place where it runs. Each field has a getter and setter that
 * store and return the value unchanged.
 */
package com.lorrevo.allinapaas.deliver.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 流水线任务配置（旧版）领域对象
 */
public class BatTaskUnitConfigDO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //流水线编号
    private String batchId;

    //任务编号
    private String taskId;

    //阶段编号
    private String stageId;

    //任务名称
    private String taskName;

    //任务顺序
    private Integer taskOrder;

    //插件编号
    private Integer pluginId;

    //插件实现类
    private String pluginClass;

    //跳过策略
    private String taskSkipTactic;

    //执行位置编号
    private String localeId;

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getStageId() {
        return stageId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    /**
     * Boxed Integer that is null until set; unboxing it when ordering tasks throws
     * NullPointerException.
     */
    public Integer getTaskOrder() {
        return taskOrder;
    }

    public void setTaskOrder(Integer taskOrder) {
        this.taskOrder = taskOrder;
    }

    /**
     * pluginId and pluginClass are set separately, and nothing here keeps the two consistent.
     */
    public Integer getPluginId() {
        return pluginId;
    }

    public void setPluginId(Integer pluginId) {
        this.pluginId = pluginId;
    }

    public String getPluginClass() {
        return pluginClass;
    }

    public void setPluginClass(String pluginClass) {
        this.pluginClass = pluginClass;
    }

    public String getTaskSkipTactic() {
        return taskSkipTactic;
    }

    /**
     * Free text; no allowed skip policies are defined or checked in this class.
     */
    public void setTaskSkipTactic(String taskSkipTactic) {
        this.taskSkipTactic = taskSkipTactic;
    }

    public String getLocaleId() {
        return localeId;
    }

    /**
     * Shares its name with the key field of BatTaskLocaleConfigDO, but nothing here checks that a
     * matching record exists.
     */
    public void setLocaleId(String localeId) {
        this.localeId = localeId;
    }
}
