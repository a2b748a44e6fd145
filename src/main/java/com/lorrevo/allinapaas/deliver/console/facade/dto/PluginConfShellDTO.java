/*
 * Holds a shell script plugin setting. Unlike the other plugin configuration classes it is keyed
 * by an Integer pluginId and a String taskId rather than a pluginConfId, and none of its fields
 * carry @Describe.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

public class PluginConfShellDTO extends BaseInfo {
    private static final long serialVersionUID = 1L;

    /**
     * pluginId is a boxed Integer and may be null, so unboxing it needs a check first.
     */
    private Integer pluginId;

    private String taskId;

    /**
     * The script text is stored as given; this class neither runs nor checks it.
     */
    private String shellContent;

    private String all;

    public void setPluginId(Integer pluginId) {
        this.pluginId = pluginId;
    }

    public Integer getPluginId() {
        return this.pluginId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public void setShellContent(String shellContent) {
        this.shellContent = shellContent;
    }

    public String getShellContent() {
        return this.shellContent;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

}
