/*
 * Holds eight String fields and one Integer order field on top of BaseInfo. Each is exposed
 * through a plain get/set pair that stores and returns values as given, with no checks.
 */
package com.lorrevo.allinapaas.design.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 应用分组表
 */
public class PaasAppsGroupPO extends BaseInfo {

    /**
     * Constant id. Java serialization treats streams as compatible across field changes: fields
     * unknown to the class are dropped and fields absent from the stream stay null.
     */
    private static final long serialVersionUID = 1L;

    private String groupId;
    private String groupName;
    /**
     * Plain String with no check against groupId. Nothing here stops the two from holding the same
     * value, or either from being null.
     */
    private String groupAbvId;
    /**
     * Boxed, so it is null until set. Unboxing a null, as in int o = po.getGroupOrder(), throws
     * NullPointerException, so any sort on it needs a rule for null.
     */
    private Integer groupOrder;
    private String groupDesc;
    private String createUser;
    private String createTime;
    private String lastUpdateUser;
    private String lastUpdateTime;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupAbvId() {
        return groupAbvId;
    }

    public void setGroupAbvId(String groupAbvId) {
        this.groupAbvId = groupAbvId;
    }

    public Integer getGroupOrder() {
        return groupOrder;
    }

    public void setGroupOrder(Integer groupOrder) {
        this.groupOrder = groupOrder;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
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
