/*
 * Holds one action entry tied to an appId: its id, name, group, an integer order and a URL, plus
 * creation and last-update audit fields, each behind a plain getter and setter. PaasAppsInfoDTO
 * carries a list of this type in its actionList, so one app record can bring its actions along
 * with it. No value is checked or converted.
 */
package com.lorrevo.allinapaas.design.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 应用操作表
 */
public class PaasAppsActionDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String appId;
    private String actionId;
    private String actionName;
    private String actionGroup;
    /**
     * Integer rather than int, so an unset order stays null; code that sorts by it must handle
     * null before unboxing, or a NullPointerException follows.
     */
    private Integer actionOrder;
    private String actionUrl;
    private String createUser;
    /**
     * Creation and update times are plain Strings with no parsing or format check here.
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

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionGroup() {
        return actionGroup;
    }

    public void setActionGroup(String actionGroup) {
        this.actionGroup = actionGroup;
    }

    public Integer getActionOrder() {
        return actionOrder;
    }

    public void setActionOrder(Integer actionOrder) {
        this.actionOrder = actionOrder;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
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
