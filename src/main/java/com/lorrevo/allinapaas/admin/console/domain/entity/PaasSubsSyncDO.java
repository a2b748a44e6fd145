/*
 * Persistence entity for the synchronisation record of a technical system in an environment. It
 * holds ids, display names, the target address, and the state and time of the sync, all as
 * Strings.
 */
package com.lorrevo.allinapaas.admin.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 系统同步信息
 */
public class PaasSubsSyncDO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /**
     * 环境编号
     */
    private String envId;

    /**
     * 环境名称
     */
    private String envName;

    /**
     * 技术体系编号
     */
    private String subsId;

    /**
     * 技术体系代码
     */
    private String subsCode;

    /**
     * 技术体系名称
     */
    private String subsName;

    /**
     * 目标系统
     */
    private String syncUrl;

    /**
     * 同步状态
     */
    private String syncState;

    /**
     * 同步时间
     */
    private String syncTime;

    /**
     * A String with the same name as the join-result field in the sibling entities of this
     * package, exposed through the usual getter and setter.
     */
    private String all;

    public String getEnvId() {
        return envId;
    }

    public void setEnvId(String envId) {
        this.envId = envId;
    }

    /**
     * envName, subsCode and subsName sit next to the ids they describe, so one row can be shown
     * without lookups, but nothing here keeps names and ids in step.
     */
    public String getEnvName() {
        return envName;
    }

    public void setEnvName(String envName) {
        this.envName = envName;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getSubsCode() {
        return subsCode;
    }

    public void setSubsCode(String subsCode) {
        this.subsCode = subsCode;
    }

    public String getSubsName() {
        return subsName;
    }

    public void setSubsName(String subsName) {
        this.subsName = subsName;
    }

    public String getSyncUrl() {
        return syncUrl;
    }

    public void setSyncUrl(String syncUrl) {
        this.syncUrl = syncUrl;
    }

    /**
     * syncState and syncTime are free text; this class enforces no set of states and no time
     * format.
     */
    public String getSyncState() {
        return syncState;
    }

    public void setSyncState(String syncState) {
        this.syncState = syncState;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }
}
