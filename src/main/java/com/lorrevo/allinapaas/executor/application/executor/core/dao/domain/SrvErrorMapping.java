/*
 * Holds one srv_error_mapping row that links an appId and an errorCode to an errorMsg, all Strings
 * with bare accessors.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * srv_error_mapping 表记录
 */
public class SrvErrorMapping extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String appId;
    /**
     * This class does not make the appId and errorCode pair unique, and two objects may hold the
     * same pair.
     */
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
