/*
 * Data holder for an adapter-application row: an appId linked to an adapter application's id,
 * name, type and description, plus creation and last-update audit fields. It declares only
 * accessors and inherits everything else from BaseInfo.
 */
package com.lorrevo.allinapaas.design.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 适配应用表
 */
public class PaasAdapterAppDO extends BaseInfo {

    /**
     * Java serialization compares this value when reading an instance back; it stays 1L when
     * fields change, so removing or retyping a field can break reading older serialized instances.
     */
    private static final long serialVersionUID = 1L;

    /**
     * appId pairs with adapterAppId, but nothing in this class requires either to be set.
     */
    private String appId;
    private String adapterAppId;
    private String adapterAppName;
    private String adapterType;
    private String adapterDesc;
    private String createUser;
    /**
     * Times are held as String, not as a date type, so ordering and comparison depend on the text
     * format used by whoever fills them.
     */
    private String createTime;
    private String lastUpdateUser;
    private String lastUpdateTime;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAdapterAppId() {
        return adapterAppId;
    }

    public void setAdapterAppId(String adapterAppId) {
        this.adapterAppId = adapterAppId;
    }

    public String getAdapterAppName() {
        return adapterAppName;
    }

    public void setAdapterAppName(String adapterAppName) {
        this.adapterAppName = adapterAppName;
    }

    public String getAdapterType() {
        return adapterType;
    }

    public void setAdapterType(String adapterType) {
        this.adapterType = adapterType;
    }

    public String getAdapterDesc() {
        return adapterDesc;
    }

    public void setAdapterDesc(String adapterDesc) {
        this.adapterDesc = adapterDesc;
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
