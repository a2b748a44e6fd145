/*
 * Holds one SQL statement row for a template: its own key, the template id, the SQL text, a stage,
 * an Integer order, a description and audit fields. Accessors store and return values unchanged,
 * so nothing here parses, checks or runs the SQL text.
 */
package com.lorrevo.allinapaas.design.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 模板初始化SQL表
 */
public class PaasTemplateSqlPO extends BaseInfo {

    /**
     * Pins the serialization id; changing it makes instances serialized with the old value
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * recordKeyid is this row's own key, separate from appTemplateId, so several rows can share
     * one appTemplateId.
     */
    private String recordKeyid;
    private String appTemplateId;
    private String sqlContent;
    private String executeStage;
    /**
     * Boxed Integer, so an unset order stays null, and unboxing it while sorting statements throws
     * NullPointerException. If two rows share an order, nothing here decides which comes first.
     */
    private Integer executeOrder;
    private String sqlDesc;
    private String createUser;
    private String createTime;
    private String lastUpdateUser;
    private String lastUpdateTime;

    public String getRecordKeyid() {
        return recordKeyid;
    }

    public void setRecordKeyid(String recordKeyid) {
        this.recordKeyid = recordKeyid;
    }

    public String getAppTemplateId() {
        return appTemplateId;
    }

    public void setAppTemplateId(String appTemplateId) {
        this.appTemplateId = appTemplateId;
    }

    public String getSqlContent() {
        return sqlContent;
    }

    public void setSqlContent(String sqlContent) {
        this.sqlContent = sqlContent;
    }

    public String getExecuteStage() {
        return executeStage;
    }

    public void setExecuteStage(String executeStage) {
        this.executeStage = executeStage;
    }

    public Integer getExecuteOrder() {
        return executeOrder;
    }

    public void setExecuteOrder(Integer executeOrder) {
        this.executeOrder = executeOrder;
    }

    public String getSqlDesc() {
        return sqlDesc;
    }

    public void setSqlDesc(String sqlDesc) {
        this.sqlDesc = sqlDesc;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastUpdateUser() {
        return lastUpdateUser;
    }

    public void setLastUpdateUser(String lastUpdateUser) {
        this.lastUpdateUser = lastUpdateUser;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
