/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: the link of a
 * portal role to a subsystem (table s_rolesubs).
 */
package com.lorrevo.allintcp.sdk.admin.facade.operation.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 角色-系统关系
 */
public class SRolesubsDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /** 角色号 */
    private String roleno;

    /** 系统编号 */
    private String subsId;

    public String getRoleno() {
        return roleno;
    }

    public void setRoleno(String roleno) {
        this.roleno = roleno;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }
}
