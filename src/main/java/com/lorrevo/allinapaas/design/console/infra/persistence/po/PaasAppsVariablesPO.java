/*
 * Holds one application variable row as plain mutable fields: each setter stores its argument as
 * given and each getter returns it unchanged, with no checks, so null, empty or duplicate values
 * pass straight through.
 */
package com.lorrevo.allinapaas.design.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 应用变量表
 */
public class PaasAppsVariablesPO extends BaseInfo {

    /**
     * Pins the serialization id; changing it makes instances serialized with the old value
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String appId;
    private String subsId;
    private String varCode;
    private String varName;
    /**
     * varValue is kept as text whatever varType says, so any conversion to another type is left to
     * the caller.
     */
    private String varValue;
    private String varType;
    private String varDesc;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getVarCode() {
        return varCode;
    }

    public void setVarCode(String varCode) {
        this.varCode = varCode;
    }

    public String getVarName() {
        return varName;
    }

    public void setVarName(String varName) {
        this.varName = varName;
    }

    public String getVarValue() {
        return varValue;
    }

    public void setVarValue(String varValue) {
        this.varValue = varValue;
    }

    public String getVarType() {
        return varType;
    }

    public void setVarType(String varType) {
        this.varType = varType;
    }

    public String getVarDesc() {
        return varDesc;
    }

    public void setVarDesc(String varDesc) {
        this.varDesc = varDesc;
    }
}
