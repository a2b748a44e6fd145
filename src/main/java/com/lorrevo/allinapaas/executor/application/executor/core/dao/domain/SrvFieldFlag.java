/*
 * Holds one srv_field_flag row that attaches a fieldFlag value to a fieldId and objectId within an
 * app. It also carries the srvModelCatalog and srvModelType Strings that SrvModelInfo also has.
 * All properties are Strings with plain accessors and no validation.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * srv_field_flag 表记录
 */
public class SrvFieldFlag extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String flagId;
    private String appId;
    private String objectId;
    private String fieldId;
    /**
     * Catalog and type are independent Strings, not a reference to a SrvModelInfo, so nothing here
     * keeps them equal to a model's own values.
     */
    private String srvModelCatalog;
    private String srvModelType;
    /**
     * fieldFlag accepts any text, including null.
     */
    private String fieldFlag;

    public String getFlagId() {
        return flagId;
    }

    public void setFlagId(String flagId) {
        this.flagId = flagId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getSrvModelCatalog() {
        return srvModelCatalog;
    }

    public void setSrvModelCatalog(String srvModelCatalog) {
        this.srvModelCatalog = srvModelCatalog;
    }

    public String getSrvModelType() {
        return srvModelType;
    }

    public void setSrvModelType(String srvModelType) {
        this.srvModelType = srvModelType;
    }

    public String getFieldFlag() {
        return fieldFlag;
    }

    public void setFieldFlag(String fieldFlag) {
        this.fieldFlag = fieldFlag;
    }
}
