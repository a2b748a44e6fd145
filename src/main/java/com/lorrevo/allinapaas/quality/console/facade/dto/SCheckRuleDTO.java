/*
 * Carries one check-rule definition as plain mutable state: thirteen instance fields with bare
 * getters and setters. The rule type and the content it describes are stored independently, so
 * nothing keeps them consistent. The success condition and error-description text are held but
 * never evaluated. The fields equal those of SCheckRuleDO one for one by name and type, including
 * both pairs of audit fields.
 */
package com.lorrevo.allinapaas.quality.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 校验规则
 */
public class SCheckRuleDTO extends BaseInfo {

    /**
     * This is relevant only under Java serialization. A different value stops streams written with
     * 1L from deserializing.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 规则编号
     */
    private String ruleId;

    /**
     * 方案编号
     */
    private String schemeNo;

    /**
     * 规则名称
     */
    private String ruleName;

    /**
     * 规则类型(sql:SQL查询规则;java:CheckJavaRule 实现类)
     */
    private String ruleType;

    /**
     * 规则内容(sql 语句或 java 类名)
     */
    private String ruleContent;

    /**
     * 成功条件表达式
     */
    private String ruleSucCondition;

    /**
     * 失败提示表达式
     */
    private String ruleErrDesc;

    /**
     * 是否生成结果明细
     */
    private String ruleGenDtl;

    /**
     * 规则顺序
     */
    private Integer ruleOrder;

    /**
     * 创建人
     */
    private String createUser;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 最后修改人
     */
    private String lastModifyUser;

    /**
     * 最后修改时间
     */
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

    /**
     * Any type string is accepted, and setting it does not alter ruleContent. The pairing between
     * the two is left entirely to callers.
     */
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

    /**
     * The condition is stored verbatim. Malformed text is not detected here because nothing parses
     * it.
     */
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

    /**
     * The flag is a String rather than a boolean, so which values mean yes or no is a convention
     * of the callers. This class reads none of them.
     */
    public void setRuleGenDtl(String ruleGenDtl) {
        this.ruleGenDtl = ruleGenDtl;
    }

    /**
     * The order is a boxed Integer that is null until set. Unboxing a null value to int throws
     * NullPointerException.
     */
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

    /**
     * This is written independently of createTime, so nothing keeps the modification time at or
     * after the creation time.
     */
    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }
}
