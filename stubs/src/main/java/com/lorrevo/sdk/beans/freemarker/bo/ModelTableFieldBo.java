/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): a model table field with the Java names generated from it.
 */
package com.lorrevo.sdk.beans.freemarker.bo;

import java.io.Serializable;

public class ModelTableFieldBo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 所属表 */
    private String objectId;

    private String fieldId;

    private String fieldCode;

    private String fieldName;

    private String fieldDesc;

    /** 数据库类型 */
    private String fieldType;

    private Integer fieldLength;

    private Integer fieldPrecision;

    private Integer fieldOrder;

    /** Y/N */
    private String isPk;

    /** Y/N */
    private String isAllowNull;

    private String defValue;

    private String dictId;

    private String fieldOption;

    /** 如 userId */
    private String javaPropertyName;

    /** 如 UserId */
    private String javaMethodName;

    /** 如 String、Integer、BigDecimal */
    private String javaType;

    /** 服务参数标志 */
    private String srvParamFlag;

    /** 带表名的字段，如 orders.id */
    private String tableAndFieldCode;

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

    public String getFieldDesc() {
        return fieldDesc;
    }

    public void setFieldDesc(String fieldDesc) {
        this.fieldDesc = fieldDesc;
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

    public Integer getFieldOrder() {
        return fieldOrder;
    }

    public void setFieldOrder(Integer fieldOrder) {
        this.fieldOrder = fieldOrder;
    }

    public String getIsPk() {
        return isPk;
    }

    public void setIsPk(String isPk) {
        this.isPk = isPk;
    }

    public String getIsAllowNull() {
        return isAllowNull;
    }

    public void setIsAllowNull(String isAllowNull) {
        this.isAllowNull = isAllowNull;
    }

    public String getDefValue() {
        return defValue;
    }

    public void setDefValue(String defValue) {
        this.defValue = defValue;
    }

    public String getDictId() {
        return dictId;
    }

    public void setDictId(String dictId) {
        this.dictId = dictId;
    }

    public String getFieldOption() {
        return fieldOption;
    }

    public void setFieldOption(String fieldOption) {
        this.fieldOption = fieldOption;
    }

    public String getJavaPropertyName() {
        return javaPropertyName;
    }

    public void setJavaPropertyName(String javaPropertyName) {
        this.javaPropertyName = javaPropertyName;
    }

    public String getJavaMethodName() {
        return javaMethodName;
    }

    public void setJavaMethodName(String javaMethodName) {
        this.javaMethodName = javaMethodName;
    }

    public String getJavaType() {
        return javaType;
    }

    public void setJavaType(String javaType) {
        this.javaType = javaType;
    }

    public String getSrvParamFlag() {
        return srvParamFlag;
    }

    public void setSrvParamFlag(String srvParamFlag) {
        this.srvParamFlag = srvParamFlag;
    }

    public String getTableAndFieldCode() {
        return tableAndFieldCode;
    }

    public void setTableAndFieldCode(String tableAndFieldCode) {
        this.tableAndFieldCode = tableAndFieldCode;
    }
}
