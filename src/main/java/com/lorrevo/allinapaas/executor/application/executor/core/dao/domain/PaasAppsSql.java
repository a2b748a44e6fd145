/*
 * Holds one row of the paas_apps_sql table as a mutable bean with ten private fields, each with
 * its own plain getter and setter. It carries an SQL text together with executeStage and
 * executeOrder. Nothing here parses, orders or runs that text, and every field is null until set.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * paas_apps_sql 表记录
 */
public class PaasAppsSql extends BaseInfo {

    /**
     * Fixed serialization version; changing it breaks loading of previously serialized instances
     * if the class is serializable.
     */
    private static final long serialVersionUID = 1L;

    private String recordKeyid;
    private String appId;
    /**
     * Stored verbatim, with no parsing or escaping, as whatever text the setter receives.
     */
    private String sqlContent;
    private String executeStage;
    /**
     * Boxed Integer, so null means unset, and sorting records on it after unboxing throws
     * NullPointerException for such rows.
     */
    private Integer executeOrder;
    private String sqlDesc;
    private String createUser;
    /**
     * Audit time held as a String; no format check is applied.
     */
    private String createTime;
    private String lastUpdateUser;
    private String lastUpdateTime;

    public String getRecordKeyid() {
        return recordKeyid;
    }

    public void setRecordKeyid(String recordKeyid) {
        this.recordKeyid = recordKeyid;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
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

    /**
     * Any Integer is accepted, including duplicates across records, so ties in order are not
     * resolved here.
     */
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
