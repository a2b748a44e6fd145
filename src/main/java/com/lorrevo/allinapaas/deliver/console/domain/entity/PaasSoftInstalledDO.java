/*
 * Records one installation of a piece of software on a server: the server id, the software id, the
 * install path, and who installed it and when.
 */
package com.lorrevo.allinapaas.deliver.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 已安装软件领域对象
 */
public class PaasSoftInstalledDO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //服务器编号
    private String ecsId;

    //软件编号
    private String softId;

    //安装路径
    private String installPath;

    //安装人
    private String installUser;

    //安装时间
    private String installTime;

    public String getEcsId() {
        return ecsId;
    }

    /**
     * Server id and software id together name the installation; nothing here stops the same pair
     * from appearing twice.
     */
    public void setEcsId(String ecsId) {
        this.ecsId = ecsId;
    }

    public String getSoftId() {
        return softId;
    }

    public void setSoftId(String softId) {
        this.softId = softId;
    }

    public String getInstallPath() {
        return installPath;
    }

    /**
     * The path is a String stored as given; no normalization or existence check happens.
     */
    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public String getInstallUser() {
        return installUser;
    }

    public void setInstallUser(String installUser) {
        this.installUser = installUser;
    }

    public String getInstallTime() {
        return installTime;
    }

    public void setInstallTime(String installTime) {
        this.installTime = installTime;
    }
}
