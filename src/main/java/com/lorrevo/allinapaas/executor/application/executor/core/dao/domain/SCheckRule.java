/*
 * Holds thirteen values for one check rule with a getter and setter each. Every value is a String
 * except the Integer ruleOrder. schemeNo is the same field name SCheckScheme uses, but nothing
 * here confirms that a matching scheme exists. The rule content, success condition and error
 * description are stored only. Nothing in this class evaluates a rule or compares its result with
 * the condition.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * s_check_rule 表记录
 */
public class SCheckRule extends BaseInfo {

    /**
     * Serialization version fixed at 1L.
     */
    private static final long serialVersionUID = 1L;

    private String ruleId;
    private String schemeNo;
    private String ruleName;
    private String ruleType;
    /**
     * ruleContent is interpreted elsewhere according to ruleType. This class keeps both as raw
     * Strings and does not check that they match.
     */
    private String ruleContent;
    /**
     * Stored as given. No syntax check is applied to the condition text.
     */
    private String ruleSucCondition;
    private String ruleErrDesc;
    private String ruleGenDtl;
    /**
     * A boxed Integer, so an unset order is null rather than 0. Unboxing it in a sort or
     * comparison throws NullPointerException. Two rules may also share the same order value.
     */
    private Integer ruleOrder;
    private String createUser;
    /**
     * Timestamps are unparsed Strings with no enforced format.
     */
    private String createTime;
    private String lastModifyUser;
    private String lastModifyTime;

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getSchemeNo() {
        return schemeNo;
    }

    public void setSchemeNo(String schemeNo) {
        this.schemeNo = schemeNo;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getRuleType() {
        return ruleType;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public String getRuleContent() {
        return ruleContent;
    }

    public void setRuleContent(String ruleContent) {
        this.ruleContent = ruleContent;
    }

    public String getRuleSucCondition() {
        return ruleSucCondition;
    }

    public void setRuleSucCondition(String ruleSucCondition) {
        this.ruleSucCondition = ruleSucCondition;
    }

    public String getRuleErrDesc() {
        return ruleErrDesc;
    }

    public void setRuleErrDesc(String ruleErrDesc) {
        this.ruleErrDesc = ruleErrDesc;
    }

    public String getRuleGenDtl() {
        return ruleGenDtl;
    }

    public void setRuleGenDtl(String ruleGenDtl) {
        this.ruleGenDtl = ruleGenDtl;
    }

    public Integer getRuleOrder() {
        return ruleOrder;
    }

    public void setRuleOrder(Integer ruleOrder) {
        this.ruleOrder = ruleOrder;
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

    public String getLastModifyUser() {
        return lastModifyUser;
    }

    public void setLastModifyUser(String lastModifyUser) {
        this.lastModifyUser = lastModifyUser;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }
}
