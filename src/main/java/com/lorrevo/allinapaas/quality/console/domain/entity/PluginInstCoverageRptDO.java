/*
 * Plain data holder for one JaCoCo coverage report. It holds the Git source with current and base
 * versions, six coverage percentages, test case counts and success rate, report, base and log
 * paths, scan settings, delete and latest flags, owning application and subsystem, and audit
 * fields. Like the other report holders, it extends BaseInfo and exposes each field through a
 * plain getter and setter, with no validation and no derived values.
 */
package com.lorrevo.allinapaas.quality.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.math.BigDecimal;

/**
 * JaCoCo覆盖率报告详情
 */
public class PluginInstCoverageRptDO extends BaseInfo {

    /**
     * Fixed serialization version tag. Leaving it unchanged keeps previously serialized instances
     * readable after fields are added.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 扫描报告ID
     */
    private String reportId;

    /**
     * 任务名称
     */
    private String tskNm;

    /**
     * 请求状态
     */
    private Integer reqSts;

    /**
     * Git地址
     */
    private String gitUrl;

    /**
     * 当前版本
     */
    private String nowVer;

    /**
     * 基础版本
     */
    private String baseVer;

    /**
     * 差异比较方式
     */
    private String diffmethod;

    /**
     * 覆盖率类型
     */
    private Integer covTyp;

    /**
     * 扫描报告数据
     */
    private String rptData;

    /**
     * 行覆盖率
     */
    private BigDecimal lineCov;

    /**
     * 分支覆盖率
     */
    private BigDecimal branchCov;

    /**
     * 指令覆盖率
     */
    private BigDecimal instCov;

    /**
     * 圈复杂度覆盖率
     */
    private BigDecimal cxtyCov;

    /**
     * 方法覆盖率
     */
    private BigDecimal mtdCov;

    /**
     * 类覆盖率
     */
    private BigDecimal clsCov;

    /**
     * 测试用例总数
     */
    private Integer testCaseTotal;

    /**
     * 测试错误用例数
     */
    private Integer testCaseErrors;

    /**
     * 测试失败用例数
     */
    private Integer testCaseFailures;

    /**
     * 测试跳过用例数
     */
    private Integer testCaseSkipped;

    /**
     * 用例执行成功率
     */
    private BigDecimal testCaseSucRate;

    /**
     * 报错信息
     */
    private String errInf;

    /**
     * 当前文件路径
     */
    private String nowFileRte;

    /**
     * 基础文件路径
     */
    private String baseFileRte;

    /**
     * 日志文件路径
     */
    private String logFile;

    /**
     * 扫描类型
     */
    private Integer scanTyp;

    /**
     * 扫描内容
     */
    private String scanCtn;

    /**
     * 删除标识
     */
    private String delInd;

    /**
     * 是否是最近一次扫描
     */
    private String latestFlag;

    /**
     * 应用ID
     */
    private String appId;

    /**
     * 应用名称
     */
    private String appName;

    /**
     * 所属子系统id
     */
    private String subsId;

    /**
     * 所属子系统名称
     */
    private String subsName;

    /**
     * 创建人
     */
    private String createUser;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 修改人
     */
    private String lastModifyUser;

    /**
     * 修改时间
     */
    private String lastModifyTime;

    /**
     * This field has no description here. It shares its name and String type with the field that
     * PluginInstFindbugsRptDO documents as the flag for searching all sub-applications.
     */
    private String all;

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getTskNm() {
        return tskNm;
    }

    public void setTskNm(String tskNm) {
        this.tskNm = tskNm;
    }

    public Integer getReqSts() {
        return reqSts;
    }

    public void setReqSts(Integer reqSts) {
        this.reqSts = reqSts;
    }

    public String getGitUrl() {
        return gitUrl;
    }

    public void setGitUrl(String gitUrl) {
        this.gitUrl = gitUrl;
    }

    public String getNowVer() {
        return nowVer;
    }

    public void setNowVer(String nowVer) {
        this.nowVer = nowVer;
    }

    /**
     * baseVer and baseFileRte are the counterparts of nowVer and nowFileRte. All four are set
     * independently, and nothing here checks that a base is present when diffmethod is set.
     */
    public String getBaseVer() {
        return baseVer;
    }

    public void setBaseVer(String baseVer) {
        this.baseVer = baseVer;
    }

    public String getDiffmethod() {
        return diffmethod;
    }

    public void setDiffmethod(String diffmethod) {
        this.diffmethod = diffmethod;
    }

    /**
     * covTyp and scanTyp are Integer codes, and this class does not define their allowed values.
     * Null means the code was not set.
     */
    public Integer getCovTyp() {
        return covTyp;
    }

    public void setCovTyp(Integer covTyp) {
        this.covTyp = covTyp;
    }

    public String getRptData() {
        return rptData;
    }

    public void setRptData(String rptData) {
        this.rptData = rptData;
    }

    /**
     * Coverage values are BigDecimal, so they are exact decimals with no float rounding. Compare
     * them with compareTo, because equals also checks scale: 85.0 and 85.00 are unequal under
     * equals, but compareTo returns 0.
     */
    public BigDecimal getLineCov() {
        return lineCov;
    }

    public void setLineCov(BigDecimal lineCov) {
        this.lineCov = lineCov;
    }

    public BigDecimal getBranchCov() {
        return branchCov;
    }

    public void setBranchCov(BigDecimal branchCov) {
        this.branchCov = branchCov;
    }

    public BigDecimal getInstCov() {
        return instCov;
    }

    public void setInstCov(BigDecimal instCov) {
        this.instCov = instCov;
    }

    /**
     * The six coverage fields are independent. No range such as 0 to 100 or 0 to 1 is enforced,
     * and the scale is not fixed.
     */
    public BigDecimal getCxtyCov() {
        return cxtyCov;
    }

    public void setCxtyCov(BigDecimal cxtyCov) {
        this.cxtyCov = cxtyCov;
    }

    public BigDecimal getMtdCov() {
        return mtdCov;
    }

    public void setMtdCov(BigDecimal mtdCov) {
        this.mtdCov = mtdCov;
    }

    public BigDecimal getClsCov() {
        return clsCov;
    }

    public void setClsCov(BigDecimal clsCov) {
        this.clsCov = clsCov;
    }

    /**
     * Nothing enforces that errors, failures and skipped add up to at most the total. For example,
     * testCaseTotal 10 with testCaseFailures 12 is stored as given.
     */
    public Integer getTestCaseTotal() {
        return testCaseTotal;
    }

    public void setTestCaseTotal(Integer testCaseTotal) {
        this.testCaseTotal = testCaseTotal;
    }

    public Integer getTestCaseErrors() {
        return testCaseErrors;
    }

    public void setTestCaseErrors(Integer testCaseErrors) {
        this.testCaseErrors = testCaseErrors;
    }

    public Integer getTestCaseFailures() {
        return testCaseFailures;
    }

    public void setTestCaseFailures(Integer testCaseFailures) {
        this.testCaseFailures = testCaseFailures;
    }

    public Integer getTestCaseSkipped() {
        return testCaseSkipped;
    }

    public void setTestCaseSkipped(Integer testCaseSkipped) {
        this.testCaseSkipped = testCaseSkipped;
    }

    /**
     * The success rate is stored as set, not computed from the counts. Calling setTestCaseFailures
     * after the rate has been set leaves the old rate in place.
     */
    public BigDecimal getTestCaseSucRate() {
        return testCaseSucRate;
    }

    public void setTestCaseSucRate(BigDecimal testCaseSucRate) {
        this.testCaseSucRate = testCaseSucRate;
    }

    public String getErrInf() {
        return errInf;
    }

    public void setErrInf(String errInf) {
        this.errInf = errInf;
    }

    public String getNowFileRte() {
        return nowFileRte;
    }

    public void setNowFileRte(String nowFileRte) {
        this.nowFileRte = nowFileRte;
    }

    public String getBaseFileRte() {
        return baseFileRte;
    }

    public void setBaseFileRte(String baseFileRte) {
        this.baseFileRte = baseFileRte;
    }

    /**
     * logFile, nowFileRte and baseFileRte are plain Strings, stored with no path check or
     * normalization.
     */
    public String getLogFile() {
        return logFile;
    }

    public void setLogFile(String logFile) {
        this.logFile = logFile;
    }

    public Integer getScanTyp() {
        return scanTyp;
    }

    public void setScanTyp(Integer scanTyp) {
        this.scanTyp = scanTyp;
    }

    public String getScanCtn() {
        return scanCtn;
    }

    public void setScanCtn(String scanCtn) {
        this.scanCtn = scanCtn;
    }

    public String getDelInd() {
        return delInd;
    }

    public void setDelInd(String delInd) {
        this.delInd = delInd;
    }

    /**
     * latestFlag and delInd are text flags with no value set defined in this class. Readers must
     * match whatever strings the writers use.
     */
    public String getLatestFlag() {
        return latestFlag;
    }

    public void setLatestFlag(String latestFlag) {
        this.latestFlag = latestFlag;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getSubsName() {
        return subsName;
    }

    public void setSubsName(String subsName) {
        this.subsName = subsName;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    /**
     * Audit times are Strings, so their order follows their text format, not their chronology.
     */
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

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }
}
