/*
 * Holds one pipeline configuration row as a mutable persistent object extending BaseInfo. It
 * records identity and name, a description, management type and state, the system and application
 * it belongs to, and who created and last changed it and when. All eleven fields are Strings,
 * including the times, and each setter stores its argument without conversion or check. Nothing
 * here fills the audit fields automatically, so they stay null until a caller sets them.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 流水线配置（旧版）持久化对象
 */
public class BatBatchInfoConfigPO extends BaseInfo {

    /**
     * Holds the serialization identity constant at 1L. If instances are serialized, changing it
     * makes previously written forms fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    //流水线编号
    private String batchId;

    //流水线名称
    private String batchName;

    //流水线描述
    private String batchDesc;

    //流水线管理类型
    private String batchMgrType;

    //状态
    private String batchState;

    //系统编号
    private String subsId;

    //应用编号
    private String appId;

    //创建人
    private String createUser;

    //创建时间
    private String createTime;

    //修改人
    private String lastModifyUser;

    //修改时间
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

    /**
     * createTime and lastModifyTime are Strings, so ordering rows by them compares characters.
     * That equals time order only when every value has the same fixed-width format.
     */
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
