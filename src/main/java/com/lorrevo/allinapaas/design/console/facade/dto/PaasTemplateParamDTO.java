/*
 * Holds one parameter row of a template as a mutable bean whose getters and setters pass values
 * through unchanged. appTemplateId links the row to a template record such as PaasTemplateInfoDTO,
 * and paramCode names the parameter within it. Every field, paramValue included, is a String, so
 * any typed meaning that paramType suggests is applied by the code that reads the bean, not here.
 */
package com.lorrevo.allinapaas.design.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 模板参数表
 */
public class PaasTemplateParamDTO extends BaseInfo {

    /**
     * A fixed serial version keeps the serialized identity stable when fields change.
     */
    private static final long serialVersionUID = 1L;

    private String appTemplateId;
    private String paramCode;
    private String paramName;
    /**
     * Stored as text whatever paramType holds; a null stays null and is not turned into an empty
     * string.
     */
    private String paramValue;
    /**
     * Free text; the bean does not limit it to any set of values.
     */
    private String paramSource;
    private String paramType;
    private String paramDesc;
    private String createUser;
    private String createTime;
    private String lastUpdateUser;
    private String lastUpdateTime;

    public String getAppTemplateId() {
        return appTemplateId;
    }

    public void setAppTemplateId(String appTemplateId) {
        this.appTemplateId = appTemplateId;
    }

    public String getParamCode() {
        return paramCode;
    }

    public void setParamCode(String paramCode) {
        this.paramCode = paramCode;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    public String getParamSource() {
        return paramSource;
    }

    public void setParamSource(String paramSource) {
        this.paramSource = paramSource;
    }

    public String getParamType() {
        return paramType;
    }

    public void setParamType(String paramType) {
        this.paramType = paramType;
    }

    public String getParamDesc() {
        return paramDesc;
    }

    public void setParamDesc(String paramDesc) {
        this.paramDesc = paramDesc;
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
