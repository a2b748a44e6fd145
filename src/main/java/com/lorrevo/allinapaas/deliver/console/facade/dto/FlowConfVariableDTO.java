/*
 * Holds one named variable of a pipeline: code, display name, value and description, tied to its
 * pipeline by batchId.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 流水线变量传输对象
 */
public class FlowConfVariableDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //流水线编号
    private String batchId;

    //变量编码
    private String varCode;

    //变量名称
    private String varName;

    //变量值
    private String varValue;

    //变量描述
    private String varDesc;

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    /**
     * The code is not checked for uniqueness here; duplicates within one batchId are not rejected
     * by this class.
     */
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

    /**
     * The value is stored as a String whatever it represents; nothing here trims, checks or
     * substitutes it, so an empty string and null stay distinct.
     */
    public String getVarValue() {
        return varValue;
    }

    public void setVarValue(String varValue) {
        this.varValue = varValue;
    }

    public String getVarDesc() {
        return varDesc;
    }

    public void setVarDesc(String varDesc) {
        this.varDesc = varDesc;
    }
}
