/*
 * Holds one set of measurement figures for an appId within a subsId: code-check counts for files,
 * info, warn and error; devCode counts for repo, branch, commit and merge; three field rates;
 * license count and score; opensourceCount, securityScore, vulCount, sqlProblemCount; and a
 * last-update time. Counts are Integer and rates and scores BigDecimal, all nullable, and nothing
 * here computes, sums or range-checks them; each is only stored and returned. There are no
 * creation fields and no update-user field, only lastUpdateTime.
 */
package com.lorrevo.allinapaas.design.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.math.BigDecimal;

/**
 * 应用度量表
 */
public class PaasAppsMeasureDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /**
     * appId and subsId are stored independently; nothing checks that the app belongs to that
     * subsId.
     */
    private String appId;
    private String subsId;
    /**
     * Each Integer count stays null until set, so a missing figure is distinguishable from zero;
     * totals built from them must skip or default nulls before unboxing.
     */
    private Integer codeChkFiles;
    private Integer codeChkInfo;
    private Integer codeChkWarn;
    private Integer codeChkError;
    private Integer devCodeRepo;
    private Integer devCodeBranch;
    private Integer devCodeCommit;
    private Integer devCodeMerge;
    /**
     * BigDecimal keeps exact decimal values, but equals also compares scale, so 0.5 and 0.50 are
     * not equal while compareTo returns 0 for them.
     */
    private BigDecimal fieldCnRate;
    private BigDecimal fieldMarkFlagRate;
    private BigDecimal fieldStdFlagRate;
    private Integer licenseCount;
    /**
     * licenseScore and securityScore are also BigDecimal; no scale or range is fixed here, so each
     * keeps whatever scale the writer supplied.
     */
    private BigDecimal licenseScore;
    private Integer opensourceCount;
    private BigDecimal securityScore;
    private Integer vulCount;
    private Integer sqlProblemCount;
    /**
     * The only timestamp on this record, a String kept exactly as given.
     */
    private String lastUpdateTime;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public Integer getCodeChkFiles() {
        return codeChkFiles;
    }

    public void setCodeChkFiles(Integer codeChkFiles) {
        this.codeChkFiles = codeChkFiles;
    }

    public Integer getCodeChkInfo() {
        return codeChkInfo;
    }

    public void setCodeChkInfo(Integer codeChkInfo) {
        this.codeChkInfo = codeChkInfo;
    }

    public Integer getCodeChkWarn() {
        return codeChkWarn;
    }

    public void setCodeChkWarn(Integer codeChkWarn) {
        this.codeChkWarn = codeChkWarn;
    }

    public Integer getCodeChkError() {
        return codeChkError;
    }

    public void setCodeChkError(Integer codeChkError) {
        this.codeChkError = codeChkError;
    }

    public Integer getDevCodeRepo() {
        return devCodeRepo;
    }

    public void setDevCodeRepo(Integer devCodeRepo) {
        this.devCodeRepo = devCodeRepo;
    }

    public Integer getDevCodeBranch() {
        return devCodeBranch;
    }

    public void setDevCodeBranch(Integer devCodeBranch) {
        this.devCodeBranch = devCodeBranch;
    }

    public Integer getDevCodeCommit() {
        return devCodeCommit;
    }

    public void setDevCodeCommit(Integer devCodeCommit) {
        this.devCodeCommit = devCodeCommit;
    }

    public Integer getDevCodeMerge() {
        return devCodeMerge;
    }

    public void setDevCodeMerge(Integer devCodeMerge) {
        this.devCodeMerge = devCodeMerge;
    }

    public BigDecimal getFieldCnRate() {
        return fieldCnRate;
    }

    public void setFieldCnRate(BigDecimal fieldCnRate) {
        this.fieldCnRate = fieldCnRate;
    }

    public BigDecimal getFieldMarkFlagRate() {
        return fieldMarkFlagRate;
    }

    public void setFieldMarkFlagRate(BigDecimal fieldMarkFlagRate) {
        this.fieldMarkFlagRate = fieldMarkFlagRate;
    }

    public BigDecimal getFieldStdFlagRate() {
        return fieldStdFlagRate;
    }

    public void setFieldStdFlagRate(BigDecimal fieldStdFlagRate) {
        this.fieldStdFlagRate = fieldStdFlagRate;
    }

    public Integer getLicenseCount() {
        return licenseCount;
    }

    public void setLicenseCount(Integer licenseCount) {
        this.licenseCount = licenseCount;
    }

    public BigDecimal getLicenseScore() {
        return licenseScore;
    }

    public void setLicenseScore(BigDecimal licenseScore) {
        this.licenseScore = licenseScore;
    }

    public Integer getOpensourceCount() {
        return opensourceCount;
    }

    public void setOpensourceCount(Integer opensourceCount) {
        this.opensourceCount = opensourceCount;
    }

    public BigDecimal getSecurityScore() {
        return securityScore;
    }

    public void setSecurityScore(BigDecimal securityScore) {
        this.securityScore = securityScore;
    }

    public Integer getVulCount() {
        return vulCount;
    }

    public void setVulCount(Integer vulCount) {
        this.vulCount = vulCount;
    }

    public Integer getSqlProblemCount() {
        return sqlProblemCount;
    }

    public void setSqlProblemCount(Integer sqlProblemCount) {
        this.sqlProblemCount = sqlProblemCount;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
