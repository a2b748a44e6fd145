/*
 * Holds one srv_model_validate row: a rule id, srv model id, section id, rule name, sort number,
 * validation type and rule expression. Only ruleSort is an Integer; the rest are Strings. The
 * class neither evaluates ruleExpression nor checks validateType.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * srv_model_validate 表记录
 */
public class SrvModelValidate extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String ruleId;
    private String srvModelId;
    private String sectionId;
    private String ruleName;
    /**
     * ruleSort may be null because it is a boxed Integer.
     * Comparator.comparing(SrvModelValidate::getRuleSort) throws NullPointerException on a null
     * value unless it is given a null-tolerant key comparator such as
     * Comparator.nullsFirst(Comparator.naturalOrder()).
     */
    private Integer ruleSort;
    private String validateType;
    /**
     * The rule expression is stored as raw text and never parsed here.
     */
    private String ruleExpression;

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getSrvModelId() {
        return srvModelId;
    }

    public void setSrvModelId(String srvModelId) {
        this.srvModelId = srvModelId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public Integer getRuleSort() {
        return ruleSort;
    }

    public void setRuleSort(Integer ruleSort) {
        this.ruleSort = ruleSort;
    }

    public String getValidateType() {
        return validateType;
    }

    public void setValidateType(String validateType) {
        this.validateType = validateType;
    }

    public String getRuleExpression() {
        return ruleExpression;
    }

    public void setRuleExpression(String ruleExpression) {
        this.ruleExpression = ruleExpression;
    }
}
