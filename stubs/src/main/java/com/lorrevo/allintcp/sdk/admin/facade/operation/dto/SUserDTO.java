/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: a portal user
 * (table s_user, read through AllinCloudPortalClient).
 */
package com.lorrevo.allintcp.sdk.admin.facade.operation.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 门户用户
 */
public class SUserDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /** 用户号 */
    private String actorno;

    /** 用户名称 */
    private String actorname;

    /** 电话 */
    private String telnum;

    /** 邮箱 */
    private String usermail;

    /** 状态：1 有效 */
    private String state;

    /** 绑定的微信 openid */
    private String wexinOpenid;

    public String getActorno() {
        return actorno;
    }

    public void setActorno(String actorno) {
        this.actorno = actorno;
    }

    public String getActorname() {
        return actorname;
    }

    public void setActorname(String actorname) {
        this.actorname = actorname;
    }

    public String getTelnum() {
        return telnum;
    }

    public void setTelnum(String telnum) {
        this.telnum = telnum;
    }

    public String getUsermail() {
        return usermail;
    }

    public void setUsermail(String usermail) {
        this.usermail = usermail;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getWexinOpenid() {
        return wexinOpenid;
    }

    public void setWexinOpenid(String wexinOpenid) {
        this.wexinOpenid = wexinOpenid;
    }
}
