/*
 * Describes one place where tasks can run: its id, name, type, address and port, how to log in,
 * the login user and password, and a remark. Its field names and types match FlowConfLocalePO one
 * for one, so records copy between the two by property name. All nine fields are String with plain
 * accessors and no checks.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 任务执行位置配置（旧版）持久化对象
 */
public class BatTaskLocaleConfigPO extends BaseInfo {

    /**
     * Fixed serialization id, stable across field changes, should the type be serialized.
     */
    private static final long serialVersionUID = 1L;

    //执行位置编号
    private String localeId;

    //执行位置名称
    private String localeName;

    //执行位置类型
    private String localeType;

    //地址
    private String localeIp;

    //端口
    private String localePort;

    //登录方式
    private String loginType;

    //登录用户
    private String loginUser;

    //登录密码
    private String loginPwd;

    //备注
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

    /**
     * The port is text, so no numeric range is checked here; a reader must parse it and handle
     * values that are not numbers.
     */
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

    /**
     * Stored exactly as given; this class applies no encoding.
     */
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
