/*
 * One rule in a validation block, pairing a stored SrvModelValidate record with generated text: a
 * comment, condition, statement, property and annotation class name. The rule id, expression and
 * validate type are not stored here; they are read through from the record on each call.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 校验代码块中的一条规则
 */
public class OsrvArrangeValidateRule extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private SrvModelValidate validateInfo;
    private String comment;
    private String cond;
    private String statement;
    private String property;
    private String annotationClassName;

    public String getRuleId() {
        // Null-safe: with no record set, each of these three getters returns null rather than
        // throwing, e.g. a fresh rule gives null from getRuleId.
        return validateInfo == null ? null : validateInfo.getRuleId();
    }

    public String getRuleExpression() {
        return validateInfo == null ? null : validateInfo.getRuleExpression();
    }

    public String getValidateType() {
        return validateInfo == null ? null : validateInfo.getValidateType();
    }

    public SrvModelValidate getValidateInfo() {
        return validateInfo;
    }

    /**
     * Nothing is cached, so replacing the record changes what the three derived getters return
     * immediately.
     */
    public void setValidateInfo(SrvModelValidate validateInfo) {
        this.validateInfo = validateInfo;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCond() {
        return cond;
    }

    public void setCond(String cond) {
        this.cond = cond;
    }

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getAnnotationClassName() {
        return annotationClassName;
    }

    public void setAnnotationClassName(String annotationClassName) {
        this.annotationClassName = annotationClassName;
    }
}
