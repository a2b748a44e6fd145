/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (查询数据源).
 */
package com.lorrevo.allinrdm.dev.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 查询数据源
 */
public class QueryDatasourceDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String dsId;

    private String appId;

    private String dsCode;

    private String dsName;

    private Integer dsDbms;

    private String dsConnStr;

    private String dsDbName;

    private String dsSchemaName;

    private String dsUsername;

    private String dsPassword;

    private String createUser;

    private String createTime;

    public String getDsId() {
        return dsId;
    }

    public void setDsId(String dsId) {
        this.dsId = dsId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDsCode() {
        return dsCode;
    }

    public void setDsCode(String dsCode) {
        this.dsCode = dsCode;
    }

    public String getDsName() {
        return dsName;
    }

    public void setDsName(String dsName) {
        this.dsName = dsName;
    }

    public Integer getDsDbms() {
        return dsDbms;
    }

    public void setDsDbms(Integer dsDbms) {
        this.dsDbms = dsDbms;
    }

    public String getDsConnStr() {
        return dsConnStr;
    }

    public void setDsConnStr(String dsConnStr) {
        this.dsConnStr = dsConnStr;
    }

    public String getDsDbName() {
        return dsDbName;
    }

    public void setDsDbName(String dsDbName) {
        this.dsDbName = dsDbName;
    }

    public String getDsSchemaName() {
        return dsSchemaName;
    }

    public void setDsSchemaName(String dsSchemaName) {
        this.dsSchemaName = dsSchemaName;
    }

    public String getDsUsername() {
        return dsUsername;
    }

    public void setDsUsername(String dsUsername) {
        this.dsUsername = dsUsername;
    }

    public String getDsPassword() {
        return dsPassword;
    }

    public void setDsPassword(String dsPassword) {
        this.dsPassword = dsPassword;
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
