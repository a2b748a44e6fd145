/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (服务错误码映射).
 */
package com.lorrevo.allinrdm.dev.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 服务错误码映射
 */
public class SrvErrorMappingDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String appId;

    private String errorCode;

    private String errorMsg;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
