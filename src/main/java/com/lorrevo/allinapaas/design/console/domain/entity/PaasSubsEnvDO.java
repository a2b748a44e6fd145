/*
 * Pairs a system id with an environment id, and records who created the pairing and when, as a
 * mutable bean of four Strings with no update fields and no checks.
 */
package com.lorrevo.allinapaas.design.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 系统与环境关系表
 */
public class PaasSubsEnvDO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String subsId;
    /**
     * Neither id is checked for null or existence, so an instance may hold only one side of the
     * pair.
     */
    private String envId;
    private String createUser;
    private String createTime;

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getEnvId() {
        return envId;
    }

    public void setEnvId(String envId) {
        this.envId = envId;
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
}
