/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (应用开发日志).
 */
package com.lorrevo.allinrdm.dev.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 应用开发日志
 */
public class AppsDevLogDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String logId;

    private String appId;

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
