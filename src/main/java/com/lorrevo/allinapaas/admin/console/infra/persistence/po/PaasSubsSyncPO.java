/*
 * Data holder for one record of syncing a technical system to an environment target. Each field
 * has a plain getter and setter with no validation, so values, null included, pass through
 * unchanged.
 */
package com.lorrevo.allinapaas.admin.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * <p>
 * 软件同步表
 * </p>
 *
 */
public class PaasSubsSyncPO extends BaseInfo {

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
     * all has nothing beyond a plain get and set; it is only a slot that a query may fill.
     */
    private String all;

    public void setEnvId(String envId) {
        this.envId = envId;
    }

    public String getEnvId() {
        return envId;
    }


    public void setEnvName(String envName) {
        this.envName = envName;
    }

    public String getEnvName() {
        return envName;
    }


    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getSubsId() {
        return subsId;
    }


    /**
     * Ids are stored side by side with codes and names and each is set separately, so nothing here
     * keeps a name consistent with its id.
     */
    public void setSubsCode(String subsCode) {
        this.subsCode = subsCode;
    }

    public String getSubsCode() {
        return subsCode;
    }


    public void setSubsName(String subsName) {
        this.subsName = subsName;
    }

    public String getSubsName() {
        return subsName;
    }


    public void setSyncUrl(String syncUrl) {
        this.syncUrl = syncUrl;
    }

    public String getSyncUrl() {
        return syncUrl;
    }


    /**
     * syncState and syncTime are free Strings: no state values or time format are enforced here,
     * and setting one does not update the other.
     */
    public void setSyncState(String syncState) {
        this.syncState = syncState;
    }

    public String getSyncState() {
        return syncState;
    }


    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

}
