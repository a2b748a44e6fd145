/*
 * Holds one rule check result keyed by serialNo, with the scheme, the rule, the result text, the
 * refId of the checked object and creation audit fields. It is the entity of SCheckResultMapper,
 * whose queryRecentlySerialNoByPage takes an instance and returns a list of them. Accessors store
 * and return values unchanged, and every field is null until set.
 */
package com.lorrevo.allinapaas.quality.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 规则校验结果
 */
public class SCheckResultPO extends BaseInfo {

    /**
     * Pins the serialization version at 1; changing it makes instances serialized under the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 校验流水号
     */
    private String serialNo;

    /**
     * 方案编号
     */
    private String schemeNo;

    /**
     * 规则编号
     */
    private String ruleId;

    /**
     * 规则名称
     */
    private String ruleName;

    /**
     * 规则校验结果(RuleResult)
     */
    private String ruleResult;

    /**
     * 校验对象编号
     */
    private String refId;

    /**
     * 创建人
     */
    private String createUser;

    /**
     * 创建时间
     */
    private String createTime;

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getSchemeNo() {
        return schemeNo;
    }

    public void setSchemeNo(String schemeNo) {
        this.schemeNo = schemeNo;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getRuleResult() {
        return ruleResult;
    }

    /**
     * ruleResult accepts any string; no allowed values are enforced here.
     */
    public void setRuleResult(String ruleResult) {
        this.ruleResult = ruleResult;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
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
}
