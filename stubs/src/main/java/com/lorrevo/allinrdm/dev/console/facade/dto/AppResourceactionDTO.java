/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (应用菜单资源操作).
 */
package com.lorrevo.allinrdm.dev.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 应用菜单资源操作
 */
public class AppResourceactionDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String actionId;

    private String appId;

    private String resourceid;

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getResourceid() {
        return resourceid;
    }

    public void setResourceid(String resourceid) {
        this.resourceid = resourceid;
    }
}
