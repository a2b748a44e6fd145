/*
 * Describes a task template as a mutable bean extending BaseInfo. Its String fields record the
 * category, type, description and class of a template. The fields are declared after their
 * accessors, which Java allows. Each setter stores its argument unchanged and each getter returns
 * it, and a field reads null until it is set.
 */
package com.lorrevo.allinapaas.portal.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 描述：变量名：PaasTaskTemplateDTO
 */

public class PaasTaskTemplateDTO extends BaseInfo {
    private static final long serialVersionUID = 1L;

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskType() {
        return taskType;
    }

    /**
     * This value is stored and returned without interpretation or checking.
     */
    public void setTaskClass(String taskClass) {
        this.taskClass = taskClass;
    }

    public String getTaskClass() {
        return taskClass;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public String getTaskCategory() {
        return taskCategory;
    }

    /**
     * The category is free text. Nothing here restricts it to a list of known values.
     */
    public void setTaskCategory(String taskCategory) {
        this.taskCategory = taskCategory;
    }

    // 例如：collect-Linux-agent-instaler
    private String taskCategory;
    // 软件安装任务
    private String taskType;

    // 安装linux-agent
    private String taskDesc;

    /**
     * This field is a String and holds null until setTaskClass is called.
     */
    private String taskClass;


    //全字段查询条件（不需要理解为数据库查询字段）
    private String all;

}
