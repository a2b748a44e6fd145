/*
 * Describes one data source of a system as a mutable bean: its code, name and type, the connection
 * string, account, database name and a reference to another data source. Getters and setters pass
 * every value through unchanged, with no parsing of dsConnStr and no check that refDsId names an
 * existing record. All fields are Strings, including the audit times.
 */
package com.lorrevo.allinapaas.design.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 系统数据源表
 */
public class SSubsDatasourceDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /**
     * subsId ties the data source to a system, and appId is a separate link; nothing here requires
     * either one to be set.
     */
    private String subsId;
    private String subsDsCode;
    private String subsDsName;
    private String subsDsType;
    private String appId;
    /**
     * Kept exactly as set; the bean opens no connection and does not check the format.
     */
    private String dsConnStr;
    private String dsUserId;
    /**
     * The getter returns this value exactly as stored, with no transformation in this class.
     */
    private String dsUserPwd;
    private String dsDbName;
    /**
     * The key of another data source, held as plain text; resolving it is left to callers.
     */
    private String refDsId;
    private String createUser;
    private String createTime;
    private String lastUpdateUser;
    private String lastUpdateTime;

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getSubsDsCode() {
        return subsDsCode;
    }

    public void setSubsDsCode(String subsDsCode) {
        this.subsDsCode = subsDsCode;
    }

    public String getSubsDsName() {
        return subsDsName;
    }

    public void setSubsDsName(String subsDsName) {
        this.subsDsName = subsDsName;
    }

    public String getSubsDsType() {
        return subsDsType;
    }

    public void setSubsDsType(String subsDsType) {
        this.subsDsType = subsDsType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDsConnStr() {
        return dsConnStr;
    }

    public void setDsConnStr(String dsConnStr) {
        this.dsConnStr = dsConnStr;
    }

    public String getDsUserId() {
        return dsUserId;
    }

    public void setDsUserId(String dsUserId) {
        this.dsUserId = dsUserId;
    }

    public String getDsUserPwd() {
        return dsUserPwd;
    }

    public void setDsUserPwd(String dsUserPwd) {
        this.dsUserPwd = dsUserPwd;
    }

    public String getDsDbName() {
        return dsDbName;
    }

    public void setDsDbName(String dsDbName) {
        this.dsDbName = dsDbName;
    }

    public String getRefDsId() {
        return refDsId;
    }

    public void setRefDsId(String refDsId) {
        this.refDsId = refDsId;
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

    public String getLastUpdateUser() {
        return lastUpdateUser;
    }

    public void setLastUpdateUser(String lastUpdateUser) {
        this.lastUpdateUser = lastUpdateUser;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
