/*
 * Stand-in for the data-quality service (paas dbo), which cannot be had here: a data-quality
 * problem found by a scan (table data_quality_problem).
 */
package com.lorrevo.paas.dbo.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 数据质量问题
 */
public class DataQualityProblemDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /** 问题编号 */
    private String problemId;

    /** 规则名称 */
    private String ruleName;

    /** 系统编号 */
    private String subsId;

    /** 系统代码 */
    private String subsCode;

    /** 系统名称 */
    private String subsName;

    /** 应用编号 */
    private String appId;

    /** 应用代码 */
    private String appCode;

    /** 应用名称 */
    private String appName;

    /** 问题状态 */
    private String problemStat;

    /** 负责人 */
    private String chargeMan;

    /** 扫描报告编号 */
    private String reportId;

    /** 流水线批次流水号 */
    private String batchSerialNo;

    /** 创建人 */
    private String createUser;

    /** 创建时间 */
    private String createTime;

    public String getProblemId() {
        return problemId;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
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

    public String getProblemStat() {
        return problemStat;
    }

    public void setProblemStat(String problemStat) {
        this.problemStat = problemStat;
    }

    public String getChargeMan() {
        return chargeMan;
    }

    public void setChargeMan(String chargeMan) {
        this.chargeMan = chargeMan;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getBatchSerialNo() {
        return batchSerialNo;
    }

    public void setBatchSerialNo(String batchSerialNo) {
        this.batchSerialNo = batchSerialNo;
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
