/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (查询模型结果列).
 */
package com.lorrevo.allinrdm.dev.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 查询模型结果列
 */
public class QryModelResultDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String resultId;

    private String qryId;

    private String tableModelId;

    private String fieldId;

    private String resultType;

    private String resultExp;

    private Integer resultOrder;

    private String colName;

    /** 查询或展示用，不是表的列 */
    private String expression;

    /** 查询或展示用，不是表的列 */
    private String fieldCode;

    /** 查询或展示用，不是表的列 */
    private String fieldName;

    /** 查询或展示用，不是表的列 */
    private String fieldOption;

    /** 查询或展示用，不是表的列 */
    private String javaType;

    /** 查询或展示用，不是表的列 */
    private String javaPropertyName;

    /** 查询或展示用，不是表的列 */
    private String javaMethodName;

    public String getResultId() {
        return resultId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public String getQryId() {
        return qryId;
    }

    public void setQryId(String qryId) {
        this.qryId = qryId;
    }

    public String getTableModelId() {
        return tableModelId;
    }

    public void setTableModelId(String tableModelId) {
        this.tableModelId = tableModelId;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public String getResultExp() {
        return resultExp;
    }

    public void setResultExp(String resultExp) {
        this.resultExp = resultExp;
    }

    public Integer getResultOrder() {
        return resultOrder;
    }

    public void setResultOrder(Integer resultOrder) {
        this.resultOrder = resultOrder;
    }

    public String getColName() {
        return colName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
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

    public String getFieldOption() {
        return fieldOption;
    }

    public void setFieldOption(String fieldOption) {
        this.fieldOption = fieldOption;
    }

    public String getJavaType() {
        return javaType;
    }

    public void setJavaType(String javaType) {
        this.javaType = javaType;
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
}
