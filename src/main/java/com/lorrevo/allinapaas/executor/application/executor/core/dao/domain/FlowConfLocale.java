/*
 * Carries one flow_conf_locale row as nine String properties with getters and setters and no
 * logic. It holds an id, name and type, an ip and port, three login fields and a remark.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * flow_conf_locale 表记录
 */
public class FlowConfLocale extends BaseInfo {

    /**
     * Fixed serialization version; changing it makes older serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String localeId;
    private String localeName;
    /**
     * A free String; this class enforces no set of allowed types.
     */
    private String localeType;
    /**
     * Plain text; no address format check is made here.
     */
    private String localeIp;
    /**
     * A String rather than a number, so callers must parse it before use; a non-numeric value
     * makes Integer.parseInt throw NumberFormatException.
     */
    private String localePort;
    /**
     * loginType, loginUser and loginPwd are stored exactly as set, with no transformation in this
     * class.
     */
    private String loginType;
    private String loginUser;
    private String loginPwd;
    private String remark;

    public String getLocaleId() {
        return localeId;
    }

    public void setLocaleId(String localeId) {
        this.localeId = localeId;
    }

    public String getLocaleName() {
        return localeName;
    }

    public void setLocaleName(String localeName) {
        this.localeName = localeName;
    }

    public String getLocaleType() {
        return localeType;
    }

    public void setLocaleType(String localeType) {
        this.localeType = localeType;
    }

    public String getLocaleIp() {
        return localeIp;
    }

    public void setLocaleIp(String localeIp) {
        this.localeIp = localeIp;
    }

    public String getLocalePort() {
        return localePort;
    }

    public void setLocalePort(String localePort) {
        this.localePort = localePort;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(String loginUser) {
        this.loginUser = loginUser;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
