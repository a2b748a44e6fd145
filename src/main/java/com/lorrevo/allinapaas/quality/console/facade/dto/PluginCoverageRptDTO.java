/*
 * Carries one coverage report record as a mutable bean extending BaseInfo. It holds the current
 * and baseline versions that were compared, the six coverage ratios as BigDecimal, the test case
 * counts, file paths and a scan result, and the owning application, subsystem and audit fields.
 * Every accessor only stores or returns its field. No ratio is computed from the counts and no
 * field is checked, so a value reads null until it is set. BigDecimal keeps the decimal digits
 * exactly as supplied, so callers must compare ratios with compareTo: equals also compares scale,
 * so 0.5 and 0.50 are not equal under equals.
 */
package com.lorrevo.allinapaas.quality.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.math.BigDecimal;

/**
 * 描述：变量名：PluginCoverageRptDTO
 */

public class PluginCoverageRptDTO extends BaseInfo {
    private static final long serialVersionUID = 1L;

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getReportId() {
        return reportId;
    }

    public void setTskNm(String tskNm) {
        this.tskNm = tskNm;
    }

    public String getTskNm() {
        return tskNm;
    }

    /**
     * The status is a boxed Integer and may be null. Guard against null before unboxing it.
     */
    public void setReqSts(Integer reqSts) {
        this.reqSts = reqSts;
    }

    public Integer getReqSts() {
        return reqSts;
    }

    public void setGitUrl(String gitUrl) {
        this.gitUrl = gitUrl;
    }

    public String getGitUrl() {
        return gitUrl;
    }

    public void setNowVer(String nowVer) {
        this.nowVer = nowVer;
    }

    public String getNowVer() {
        return nowVer;
    }

    /**
     * The baseline version is stored alongside nowVer with no check that the two differ.
     */
    public void setBaseVer(String baseVer) {
        this.baseVer = baseVer;
    }

    public String getBaseVer() {
        return baseVer;
    }

    /**
     * The diff method is free text, and no allowed values are enforced here.
     */
    public void setDiffmethod(String diffmethod) {
        this.diffmethod = diffmethod;
    }

    public String getDiffmethod() {
        return diffmethod;
    }

    /**
     * The coverage type is an Integer code. An unset value reads null rather than 0, so null must
     * not be taken to mean differential coverage.
     */
    public void setCovTyp(Integer covTyp) {
        this.covTyp = covTyp;
    }

    public Integer getCovTyp() {
        return covTyp;
    }

    public void setRptData(String rptData) {
        this.rptData = rptData;
    }

    public String getRptData() {
        return rptData;
    }

    /**
     * The line coverage ratio is stored exactly as passed, with no rounding or range check. A
     * value above any expected maximum is kept unchanged.
     */
    public void setLineCov(BigDecimal lineCov) {
        this.lineCov = lineCov;
    }

    public BigDecimal getLineCov() {
        return lineCov;
    }

    public void setBranchCov(BigDecimal branchCov) {
        this.branchCov = branchCov;
    }

    public BigDecimal getBranchCov() {
        return branchCov;
    }

    public void setInstCov(BigDecimal instCov) {
        this.instCov = instCov;
    }

    public BigDecimal getInstCov() {
        return instCov;
    }

    /**
     * Each of the six coverage ratios has its own field and setter. Setting one never adjusts the
     * others.
     */
    public void setCxtyCov(BigDecimal cxtyCov) {
        this.cxtyCov = cxtyCov;
    }

    public BigDecimal getCxtyCov() {
        return cxtyCov;
    }

    public void setMtdCov(BigDecimal mtdCov) {
        this.mtdCov = mtdCov;
    }

    public BigDecimal getMtdCov() {
        return mtdCov;
    }

    public void setClsCov(BigDecimal clsCov) {
        this.clsCov = clsCov;
    }

    public BigDecimal getClsCov() {
        return clsCov;
    }

    /**
     * The test case counts are independent boxed Integers. Nothing here checks that errors,
     * failures and skipped cases together stay within the total.
     */
    public void setTestCaseTotal(Integer testCaseTotal) {
        this.testCaseTotal = testCaseTotal;
    }

    public Integer getTestCaseTotal() {
        return testCaseTotal;
    }

    public void setTestCaseErrors(Integer testCaseErrors) {
        this.testCaseErrors = testCaseErrors;
    }

    public Integer getTestCaseErrors() {
        return testCaseErrors;
    }

    public void setTestCaseFailures(Integer testCaseFailures) {
        this.testCaseFailures = testCaseFailures;
    }

    public Integer getTestCaseFailures() {
        return testCaseFailures;
    }

    public void setTestCaseSkipped(Integer testCaseSkipped) {
        this.testCaseSkipped = testCaseSkipped;
    }

    public Integer getTestCaseSkipped() {
        return testCaseSkipped;
    }

    /**
     * The success rate is stored as given and not derived from the counts. For example, setting
     * testCaseTotal to 10 and testCaseFailures to 2 leaves this rate at whatever value was last
     * set.
     */
    public void setTestCaseSucRate(BigDecimal testCaseSucRate) {
        this.testCaseSucRate = testCaseSucRate;
    }

    public BigDecimal getTestCaseSucRate() {
        return testCaseSucRate;
    }

    public void setErrInf(String errInf) {
        this.errInf = errInf;
    }

    public String getErrInf() {
        return errInf;
    }

    /**
     * The current and baseline directories are plain path strings, and nothing here checks that
     * they exist.
     */
    public void setNowFileRte(String nowFileRte) {
        this.nowFileRte = nowFileRte;
    }

    public String getNowFileRte() {
        return nowFileRte;
    }

    public void setBaseFileRte(String baseFileRte) {
        this.baseFileRte = baseFileRte;
    }

    public String getBaseFileRte() {
        return baseFileRte;
    }

    /**
     * The log file location is stored as text, and no file is opened here.
     */
    public void setLogFile(String logFile) {
        this.logFile = logFile;
    }

    public String getLogFile() {
        return logFile;
    }

    /**
     * The scan type is an Integer code that says how scanCtn should be read. Setting one of the
     * two does not update the other.
     */
    public void setScanTyp(Integer scanTyp) {
        this.scanTyp = scanTyp;
    }

    public Integer getScanTyp() {
        return scanTyp;
    }

    /**
     * The scan result content is held as a single String, with no parsing here.
     */
    public void setScanCtn(String scanCtn) {
        this.scanCtn = scanCtn;
    }

    public String getScanCtn() {
        return scanCtn;
    }

    /**
     * The flag is the text "1" or "0", so compare it with equals. A null value means the flag was
     * never set.
     */
    public void setDelInd(String delInd) {
        this.delInd = delInd;
    }

    public String getDelInd() {
        return delInd;
    }

    /**
     * Flagging one record as latest does not change any other record. This bean only holds the
     * value.
     */
    public void setLatestFlag(String latestFlag) {
        this.latestFlag = latestFlag;
    }

    public String getLatestFlag() {
        return latestFlag;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsName(String subsName) {
        this.subsName = subsName;
    }

    public String getSubsName() {
        return subsName;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateUser() {
        return createUser;
    }

    /**
     * The creation time is held as text with no parsing. Ordering records by it works only if
     * every writer uses the same sortable format.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setLastModifyUser(String lastModifyUser) {
        this.lastModifyUser = lastModifyUser;
    }

    public String getLastModifyUser() {
        return lastModifyUser;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public String getAll() {
        return all;
    }

    /**
     * The all value is stored as given and is independent of every other field.
     */
    public void setAll(String all) {
        this.all = all;
    }

    //报告编号
    private String reportId;
    //任务名
    private String tskNm;
    //推送状态
    private Integer reqSts;
    //GIT地址
    private String gitUrl;
    //现行版本号
    private String nowVer;
    //基线版本
    private String baseVer;
    //差异化方式
    private String diffmethod;
    //覆盖率类型 0 差异化覆盖率 1 全量覆盖率
    private Integer covTyp;
    //覆盖率报告
    private String rptData;
    //行覆盖率
    private BigDecimal lineCov;
    //分支覆盖率
    private BigDecimal branchCov;
    //指令覆盖率
    private BigDecimal instCov;
    //圈复杂度覆盖率
    private BigDecimal cxtyCov;
    //方法覆盖率
    private BigDecimal mtdCov;
    //类覆盖率
    private BigDecimal clsCov;
    //用例总数
    private Integer testCaseTotal;
    //用例错误数
    private Integer testCaseErrors;
    //用例失败数
    private Integer testCaseFailures;
    //用例跳过数
    private Integer testCaseSkipped;
    //用例执行成功率
    private BigDecimal testCaseSucRate;
    //错误提示信息
    private String errInf;
    //当前分析文件目录
    private String nowFileRte;
    //基线分析文件目录
    private String baseFileRte;
    //运行日志文件
    private String logFile;
    //代码扫描结果类型 0 pmd 1sonarqube
    private Integer scanTyp;
    //代码扫描结果文件
    private String scanCtn;
    //删除标志 "1"-是，"0"-否
    private String delInd;
    //最后标记 "0"-存量  "1"-最后一次检测
    private String latestFlag;
    //应用Id
    private String appId;
    //应用名称
    private String appName;
    //子系统Id
    private String subsId;
    //子系统名称
    private String subsName;
    //建立人
    private String createUser;
    //建立日期
    private String createTime;
    //最近修改人
    private String lastModifyUser;
    //最近修改时间
    private String lastModifyTime;
    //全字段查询条件（不需要理解为数据库查询字段）
    private String all;

}
