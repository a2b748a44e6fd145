/*
 * Carries one flow_inst_master row as fifteen String properties with getters and setters and no
 * logic. It shares batchSerialNo with FlowInstNode and AppsCheckLog, and batchId, batchName and
 * batchState with FlowConfMaster. Each value is held separately on this object.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * flow_inst_master 表记录
 */
public class FlowInstMaster extends BaseInfo {

    /**
     * Fixed serialization version; changing it makes older serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Same property name as batchSerialNo in FlowInstNode and AppsCheckLog.
     */
    private String batchSerialNo;
    /**
     * batchId and batchName match FlowConfMaster property names, but each is a separate value, so
     * renaming a FlowConfMaster object does not change this one.
     */
    private String batchId;
    private String batchName;
    private String subsId;
    private String appId;
    /**
     * appCode and appName are stored independently of appId; no setter checks that they agree.
     */
    private String appCode;
    private String appName;
    /**
     * envId, ecsId and ecsIp are plain Strings; ecsIp gets no address format check.
     */
    private String envId;
    private String ecsId;
    private String ecsIp;
    /**
     * Same name as FlowConfMaster.batchState but a separate value; setting one never changes the
     * other.
     */
    private String batchState;
    /**
     * Start and end times are Strings, so durations need parsing; an unset end time stays null.
     */
    private String batchStartTime;
    private String batchEndTime;
    /**
     * A single String; any structure inside it is left to callers to parse.
     */
    private String extParam;
    /**
     * The only audit property here; unlike FlowConfMaster there is no createTime or last-modify
     * pair.
     */
    private String createUser;

    public String getBatchSerialNo() {
        return batchSerialNo;
    }

    public void setBatchSerialNo(String batchSerialNo) {
        this.batchSerialNo = batchSerialNo;
    }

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

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getEnvId() {
        return envId;
    }

    public void setEnvId(String envId) {
        this.envId = envId;
    }

    public String getEcsId() {
        return ecsId;
    }

    public void setEcsId(String ecsId) {
        this.ecsId = ecsId;
    }

    public String getEcsIp() {
        return ecsIp;
    }

    public void setEcsIp(String ecsIp) {
        this.ecsIp = ecsIp;
    }

    public String getBatchState() {
        return batchState;
    }

    public void setBatchState(String batchState) {
        this.batchState = batchState;
    }

    public String getBatchStartTime() {
        return batchStartTime;
    }

    public void setBatchStartTime(String batchStartTime) {
        this.batchStartTime = batchStartTime;
    }

    public String getBatchEndTime() {
        return batchEndTime;
    }

    public void setBatchEndTime(String batchEndTime) {
        this.batchEndTime = batchEndTime;
    }

    public String getExtParam() {
        return extParam;
    }

    public void setExtParam(String extParam) {
        this.extParam = extParam;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }
}
