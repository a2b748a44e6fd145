/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (查询模型条件).
 */
package com.lorrevo.allinrdm.dev.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 查询模型条件
 */
public class QryModelCondDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String condId;

    private String qryId;

    private String tableModelId;

    private String fieldId;

    private String condType;

    private String condExp;

    private Integer condOrder;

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

    public String getCondId() {
        return condId;
    }

    public void setCondId(String condId) {
        this.condId = condId;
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

    public String getCondType() {
        return condType;
    }

    public void setCondType(String condType) {
        this.condType = condType;
    }

    public String getCondExp() {
        return condExp;
    }

    public void setCondExp(String condExp) {
        this.condExp = condExp;
    }

    public Integer getCondOrder() {
        return condOrder;
    }

    public void setCondOrder(Integer condOrder) {
        this.condOrder = condOrder;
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
