/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: the link of a
 * portal role to a user (table s_roleuser).
 */
package com.lorrevo.allintcp.sdk.admin.facade.operation.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 角色-用户关系
 */
public class SRoleuserDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /** 角色号 */
    private String roleno;

    /** 用户号 */
    private String actorno;

    public String getRoleno() {
        return roleno;
    }

    public void setRoleno(String roleno) {
        this.roleno = roleno;
    }

    public String getActorno() {
        return actorno;
    }

    public void setActorno(String actorno) {
        this.actorno = actorno;
    }
}
