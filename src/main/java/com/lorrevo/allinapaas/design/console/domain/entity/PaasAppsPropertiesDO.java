/*
 * Carries one named property of an application, a key-value pair with a description and audit
 * fields, as a mutable bean of nine Strings. Values pass through the getters and setters
 * untouched, and no field is required, checked or computed.
 */
package com.lorrevo.allinapaas.design.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 应用配置表
 */
public class PaasAppsPropertiesDO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /**
     * recordKeyid is independent of appId and propName and nothing here ties them together. Two
     * instances with the same appId and propName but different recordKeyid are both valid objects.
     */
    private String recordKeyid;
    private String appId;
    private String propName;
    /**
     * propValue keeps whatever text is set, including empty or null. Any typing of it happens
     * outside this class.
     */
    private String propValue;
    private String propDesc;
    private String createUser;
    private String createTime;
    private String lastUpdateUser;
    private String lastUpdateTime;

    public String getRecordKeyid() {
        return recordKeyid;
    }

    public void setRecordKeyid(String recordKeyid) {
        this.recordKeyid = recordKeyid;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getPropValue() {
        return propValue;
    }

    public void setPropValue(String propValue) {
        this.propValue = propValue;
    }

    public String getPropDesc() {
        return propDesc;
    }

    public void setPropDesc(String propDesc) {
        this.propDesc = propDesc;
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
