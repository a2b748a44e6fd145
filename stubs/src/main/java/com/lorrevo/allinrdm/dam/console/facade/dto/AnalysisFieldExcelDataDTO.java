/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (落标分析：字段稽核明细).
 */
package com.lorrevo.allinrdm.dam.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 落标分析：字段稽核明细
 */
public class AnalysisFieldExcelDataDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String objectCode;

    private String objectName;

    private String fieldCode;

    private String fieldName;

    private String fieldType;

    private Integer fieldLength;

    private Integer fieldPrecision;

    private String dataStdFlag;

    private String dictId;

    private String checkDesc;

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

    public String getFieldCode() {
        return fieldCode;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public Integer getFieldLength() {
        return fieldLength;
    }

    public void setFieldLength(Integer fieldLength) {
        this.fieldLength = fieldLength;
    }

    public Integer getFieldPrecision() {
        return fieldPrecision;
    }

    public void setFieldPrecision(Integer fieldPrecision) {
        this.fieldPrecision = fieldPrecision;
    }

    public String getDataStdFlag() {
        return dataStdFlag;
    }

    public void setDataStdFlag(String dataStdFlag) {
        this.dataStdFlag = dataStdFlag;
    }

    public String getDictId() {
        return dictId;
    }

    public void setDictId(String dictId) {
        this.dictId = dictId;
    }

    public String getCheckDesc() {
        return checkDesc;
    }

    public void setCheckDesc(String checkDesc) {
        this.checkDesc = checkDesc;
    }
}
