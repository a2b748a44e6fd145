/*
 * Carries requests to the plugin executor endpoints as a mutable bean whose getters and setters
 * serve JSON binding. batchId and taskId identify the task, and newTaskId is the target when
 * copying configuration. pluginClass is a string, and message holds a ValidateRtnDTO result.
 */
package com.lorrevo.allinapaas.executor.facade.dto;

public class PluginExecutorDTO {
    private String batchId;
    private String taskId;
    private String newTaskId;
    private String pluginClass;
    private ValidateRtnDTO message;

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

    public ValidateRtnDTO getMessage() {
        return message;
    }

    public void setMessage(ValidateRtnDTO message) {
        this.message = message;
    }

    public String getNewTaskId() {
        return newTaskId;
    }

    public void setNewTaskId(String newTaskId) {
        this.newTaskId = newTaskId;
    }

    public String getPluginClass() {
        return pluginClass;
    }

    public void setPluginClass(String pluginClass) {
        this.pluginClass = pluginClass;
    }
}
