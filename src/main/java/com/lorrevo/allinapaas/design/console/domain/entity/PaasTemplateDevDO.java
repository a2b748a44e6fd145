/*
 * Describes one development entry of an application template, with its id, name, type, URL and
 * description plus creation and update fields, as a mutable bean of ten Strings. It holds data
 * only, and no field is checked, defaulted or computed.
 */
package com.lorrevo.allinapaas.design.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 模板开发信息表
 */
public class PaasTemplateDevDO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String appTemplateId;
    private String devId;
    private String devName;
    /**
     * devType is free text, so any set of allowed values is kept outside this class.
     */
    private String devType;
    /**
     * devUrl is stored as given, without checking that it is well formed or reachable.
     */
    private String devUrl;
    private String devDesc;
    private String createUser;
    private String createTime;
    private String lastUpdateUser;
    /**
     * The update time is a String, so comparing it with createTime compares characters. A later
     * update sorts after the creation time only if both use the same fixed-width format.
     */
    private String lastUpdateTime;

    public String getAppTemplateId() {
        return appTemplateId;
    }

    public void setAppTemplateId(String appTemplateId) {
        this.appTemplateId = appTemplateId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getDevUrl() {
        return devUrl;
    }

    public void setDevUrl(String devUrl) {
        this.devUrl = devUrl;
    }

    public String getDevDesc() {
        return devDesc;
    }

    public void setDevDesc(String devDesc) {
        this.devDesc = devDesc;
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
