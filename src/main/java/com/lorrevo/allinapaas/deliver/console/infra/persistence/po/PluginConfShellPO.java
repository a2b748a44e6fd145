/*
 * Carries one shell plugin configuration: a numeric plugin id, a task id, the script text and a
 * fuzzy-search term. Each is held in a mutable field with plain accessors.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * Shell插件配置持久化对象
 */
public class PluginConfShellPO extends BaseInfo {

    /**
     * Fixed serialization version. Changing it stops instances serialized under the old value from
     * being read back.
     */
    private static final long serialVersionUID = 1L;

    //插件编号
    private Integer pluginId;

    //任务编号
    private String taskId;

    //脚本内容
    private String shellContent;

    //全字段模糊查询条件
    private String all;

    /**
     * pluginId is a boxed Integer, so it is null until set. Unboxing that null to an int throws
     * NullPointerException.
     */
    public Integer getPluginId() {
        return pluginId;
    }

    public void setPluginId(Integer pluginId) {
        this.pluginId = pluginId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getShellContent() {
        return shellContent;
    }

    public void setShellContent(String shellContent) {
        this.shellContent = shellContent;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }
}
