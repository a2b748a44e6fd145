/*
 * Carries one detail line of a rule-check result as plain mutable state: eighteen instance fields,
 * each behind a getter and setter that neither check nor copy. Subsystem, application and checked
 * object are each given by an id, code and name, and the application also carries a type. These
 * sit beside a per-line result and its description. The field set equals SCheckResultDtlDO by name
 * and type, one for one.
 */
package com.lorrevo.allinapaas.quality.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 规则校验结果明细
 */
public class SCheckResultDtlDTO extends BaseInfo {

    /**
     * This matters only if instances are serialized with Java serialization. Altering it breaks
     * reading of streams written with 1L.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 明细编号
     */
    private String dtlId;

    /**
     * 校验流水号
     */
    private String serialNo;

    /**
     * 规则编号
     */
    private String ruleId;

    /**
     * 规则名称
     */
    private String ruleName;

    /**
     * 子系统编号
     */
    private String subsId;

    /**
     * 子系统代码
     */
    private String subsCode;

    /**
     * 子系统名称
     */
    private String subsName;

    /**
     * 应用编号
     */
    private String appId;

    /**
     * 应用代码
     */
    private String appCode;

    /**
     * 应用名称
     */
    private String appName;

    /**
     * 应用类型
     */
    private String appType;

    /**
     * 对象编号
     */
    private String objectId;

    /**
     * 对象代码
     */
    private String objectCode;

    /**
     * 对象名称
     */
    private String objectName;

    /**
     * 检查结果(CheckResult)
     */
    private String checkResult;

    /**
     * 检查说明
     */
    private String checkDesc;

    /**
     * 创建人
     */
    private String createUser;

    /**
     * 创建时间
     */
    private String createTime;

    public String getDtlId() {
        return dtlId;
    }

    /**
     * The id is stored as given. Uniqueness and non-null values are not checked at this level.
     */
    public void setDtlId(String dtlId) {
        this.dtlId = dtlId;
    }

    /**
     * Returns the stored reference, or null if it was never set. The shared name with the result
     * DTO's serialNo is the only link between the two classes here, since neither references the
     * other.
     */
    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getRuleId() {
        return ruleId;
    }

    /**
     * The rule id and rule name are set separately, so nothing here keeps them consistent with
     * each other or with a rule definition.
     */
    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getSubsCode() {
        return subsCode;
    }

    public void setSubsCode(String subsCode) {
        this.subsCode = subsCode;
    }

    public String getSubsName() {
        return subsName;
    }

    public void setSubsName(String subsName) {
        this.subsName = subsName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * The application type is free text. No enumeration limits the values it can hold.
     */
    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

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

    public String getCheckResult() {
        return checkResult;
    }

    /**
     * The per-line result accepts any string, including null. It is not checked against the parent
     * record's ruleResult.
     */
    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public String getCheckDesc() {
        return checkDesc;
    }

    /**
     * The description is stored without trimming or length limit, and it is independent of
     * checkResult.
     */
    public void setCheckDesc(String checkDesc) {
        this.checkDesc = checkDesc;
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

    /**
     * The creation time is text whose format the caller decides. No time-based parsing or ordering
     * happens here.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
