/*
 * Task template record. Unlike the sub-task records it extends BaseInfo, not PaasTaskInfoPO. It
 * pairs a category key, a type, a description and a class string with a whole-field search term.
 * All five are unvalidated String properties that stay null until set.
 */
package com.lorrevo.allinapaas.portal.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 任务模板
 */
public class PaasTaskTemplatePO extends BaseInfo {

    /**
     * Fixed at 1, so serialized instances stay readable while the field layout is compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 例如：collect-Linux-agent-instaler
     */
    private String taskCategory;

    /**
     * 软件安装任务
     */
    private String taskType;

    /**
     * 安装linux-agent
     */
    private String taskDesc;

    /**
     * taskClass
     */
    private String taskClass;

    /**
     * 全字段查询条件（不需要理解为数据库查询字段）
     */
    private String all;

    public String getTaskCategory() {
        return taskCategory;
    }

    public void setTaskCategory(String taskCategory) {
        this.taskCategory = taskCategory;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    /**
     * Stored as given; nothing here loads or checks the class it may name.
     */
    public String getTaskClass() {
        return taskClass;
    }

    public void setTaskClass(String taskClass) {
        this.taskClass = taskClass;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }
}
