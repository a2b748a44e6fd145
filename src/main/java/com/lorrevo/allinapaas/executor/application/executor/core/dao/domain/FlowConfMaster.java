/*
 * Carries one flow_conf_master row as eleven String properties with getters and setters and no
 * logic. Its batchId and batchName use the property names FlowInstMaster and FlowInstNode also
 * carry. The create and last-modify fields mirror the audit columns listed in CommonFields.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * flow_conf_master 表记录
 */
public class FlowConfMaster extends BaseInfo {

    /**
     * Fixed serialization version; changing it makes older serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Same property name as batchId in FlowInstMaster and FlowInstNode.
     */
    private String batchId;
    private String batchName;
    private String batchDesc;
    /**
     * batchMgrType and batchState are free Strings; no allowed values or transitions are enforced
     * here.
     */
    private String batchMgrType;
    private String batchState;
    /**
     * subsId and appId are independent Strings with no cross-check between them.
     */
    private String subsId;
    private String appId;
    /**
     * createUser through lastModifyTime correspond to the create_user, create_time,
     * last_modify_user and last_modify_time columns named in CommonFields.
     */
    private String createUser;
    /**
     * Times are Strings, so ordering or comparison needs parsing elsewhere unless the format is
     * fixed-width.
     */
    private String createTime;
    private String lastModifyUser;
    private String lastModifyTime;

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public String getBatchDesc() {
        return batchDesc;
    }

    public void setBatchDesc(String batchDesc) {
        this.batchDesc = batchDesc;
    }

    public String getBatchMgrType() {
        return batchMgrType;
    }

    public void setBatchMgrType(String batchMgrType) {
        this.batchMgrType = batchMgrType;
    }

    public String getBatchState() {
        return batchState;
    }

    public void setBatchState(String batchState) {
        this.batchState = batchState;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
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

    public String getLastModifyUser() {
        return lastModifyUser;
    }

    public void setLastModifyUser(String lastModifyUser) {
        this.lastModifyUser = lastModifyUser;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }
}
