/*
 * Holds one srv_model_expression row: an expression id, app id, srv model id and the expression
 * text in expContent.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * srv_model_expression 表记录
 */
public class SrvModelExpression extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String expId;
    private String appId;
    private String srvModelId;
    /**
     * The expression is stored as raw text and never parsed here. SrvModelExpvar has an expId
     * property of the same name, and any pairing between the two is by equal Strings, since there
     * is no object link.
     */
    private String expContent;

    public String getExpId() {
        return expId;
    }

    public void setExpId(String expId) {
        this.expId = expId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSrvModelId() {
        return srvModelId;
    }

    public void setSrvModelId(String srvModelId) {
        this.srvModelId = srvModelId;
    }

    public String getExpContent() {
        return expContent;
    }

    public void setExpContent(String expContent) {
        this.expContent = expContent;
    }
}
