/*
 * Holds an appId, a refAppId, a type, a description and four audit text fields on top of BaseInfo.
 * Each is reached through plain get/set pairs that store values as given.
 */
package com.lorrevo.allinapaas.design.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 应用关系表
 */
public class PaasAppsRelationPO extends BaseInfo {

    /**
     * Constant id, so Java serialization tolerates field changes without rejecting older streams.
     */
    private static final long serialVersionUID = 1L;

    private String appId;
    /**
     * No check relates refAppId to appId. Equal values are accepted, and so is either being null.
     */
    private String refAppId;
    /**
     * Free text; no set of allowed values is enforced here.
     */
    private String relationType;
    private String relationDesc;
    private String createUser;
    private String createTime;
    private String lastUpdateUser;
    /**
     * The setters never refresh this text time. Changing relationType leaves lastUpdateTime as it
     * was until it is set explicitly.
     */
    private String lastUpdateTime;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getRefAppId() {
        return refAppId;
    }

    public void setRefAppId(String refAppId) {
        this.refAppId = refAppId;
    }

    public String getRelationType() {
        return relationType;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public String getRelationDesc() {
        return relationDesc;
    }

    public void setRelationDesc(String relationDesc) {
        this.relationDesc = relationDesc;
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
