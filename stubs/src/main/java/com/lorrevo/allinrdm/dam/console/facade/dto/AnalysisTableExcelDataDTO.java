/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (落标分析：差异表清单).
 */
package com.lorrevo.allinrdm.dam.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 落标分析：差异表清单
 */
public class AnalysisTableExcelDataDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String objectCode;

    private String objectName;

    private Integer fieldNum;

    private Integer fieldStdFlagNum;

    private Integer fieldMarkFlagNum;

    private Integer fieldNoStdNum;

    public String getObjectCode() {
        return objectCode;
    }

    public void setObjectCode(String objectCode) {
        this.objectCode = objectCode;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public Integer getFieldNum() {
        return fieldNum;
    }

    public void setFieldNum(Integer fieldNum) {
        this.fieldNum = fieldNum;
    }

    public Integer getFieldStdFlagNum() {
        return fieldStdFlagNum;
    }

    public void setFieldStdFlagNum(Integer fieldStdFlagNum) {
        this.fieldStdFlagNum = fieldStdFlagNum;
    }

    public Integer getFieldMarkFlagNum() {
        return fieldMarkFlagNum;
    }

    public void setFieldMarkFlagNum(Integer fieldMarkFlagNum) {
        this.fieldMarkFlagNum = fieldMarkFlagNum;
    }

    public Integer getFieldNoStdNum() {
        return fieldNoStdNum;
    }

    public void setFieldNoStdNum(Integer fieldNoStdNum) {
        this.fieldNoStdNum = fieldNoStdNum;
    }
}
