/*
 * Mutable record of one unit-test and coverage scan report. It holds the versions compared,
 * coverage rates as BigDecimal, test case counts and success rate, file and log paths, scan type
 * and content, plus app, subsystem and audit fields. Accessors only assign or return fields and no
 * value is computed from another, so a caller that changes the test counts must set
 * testCaseSucRate itself. It extends BaseInfo, so any state that class holds is carried too.
 */
package com.lorrevo.allinapaas.quality.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.math.BigDecimal;

/**
 * 单元测试与覆盖率报告扫描实例
 */
public class PluginInstCoverageRptDTO extends BaseInfo{

	/**
	 * Serialization version pinned at 1; keep it unchanged while instances written with it must
	 * still be read.
	 */
	private static final long serialVersionUID = 1L;

  	
	/** 扫描报告ID **/
	private String reportId;
	
	/** 任务名称 **/
	private String tskNm;
	
	/** 请求状态 **/
	private Integer reqSts;
	
	/** Git地址 **/
	private String gitUrl;
	
	/** 当前版本 **/
	private String nowVer;
	
	/** 基础版本 **/
	private String baseVer;
	
	/** 差异比较方式 **/
	private String diffmethod;
	
	/** 覆盖率类型 **/
	private Integer covTyp;
	
	/** 扫描报告数据 **/
	private String rptData;
	
	/** 行覆盖率 **/
	private BigDecimal lineCov;
	
	/** 分支覆盖率 **/
	private BigDecimal branchCov;
	
	/** 指令覆盖率 **/
	private BigDecimal instCov;
	
	/** 圈复杂度覆盖率 **/
	private BigDecimal cxtyCov;
	
	/** 方法覆盖率 **/
	private BigDecimal mtdCov;
	
	/** 类覆盖率 **/
	private BigDecimal clsCov;
	
	/** 测试用例总数 **/
	private Integer testCaseTotal;
	
	/** 测试错误用例数 **/
	private Integer testCaseErrors;
	
	/** 测试失败用例数 **/
	private Integer testCaseFailures;
	
	/** 测试跳过用例数 **/
	private Integer testCaseSkipped;
	
	/** 用例执行成功率 **/
	private BigDecimal testCaseSucRate;
	
	/** 报错信息 **/
	private String errInf;
	
	/** 当前文件路径 **/
	private String nowFileRte;
	
	/** 基础文件路径 **/
	private String baseFileRte;

	/** 日志文件路径 **/
	private String logFile;

	/** 扫描类型 **/
    private Integer scanTyp;
	
	/** 扫描内容 **/
    private String scanCtn;

	/** 删除标识 **/
	private String delInd;
	
	/** 是否是最近一次扫描 **/
	private String latestFlag;
	
	/** 应用ID **/
	private String appId;
	
	/** 应用名称 **/
	private String appName;
	
	/** 所属子系统id **/
	private String subsId;
	
	/** 所属子系统名称 **/
	private String subsName;
	
	/** 创建人 **/
	private String createUser;
	
	/** 创建时间 **/
	private String createTime;
	
	/** 修改人 **/
	private String lastModifyUser;
	
	/** 修改时间 **/
	private String lastModifyTime;
	
	private String all;
	

	public void setReportId(String reportId){
		this.reportId = reportId;
	}
	
	public String getReportId(){
		return this.reportId;
	}
	
	public void setTskNm(String tskNm){
		this.tskNm = tskNm;
	}
	
	public String getTskNm(){
		return this.tskNm;
	}
	
	public void setReqSts(Integer reqSts){
		this.reqSts = reqSts;
	}
	
	public Integer getReqSts(){
		return this.reqSts;
	}
	
	public void setGitUrl(String gitUrl){
		this.gitUrl = gitUrl;
	}
	
	public String getGitUrl(){
		return this.gitUrl;
	}
	
	public void setNowVer(String nowVer){
		this.nowVer = nowVer;
	}
	
	public String getNowVer(){
		return this.nowVer;
	}
	
	/**
	 * No method here links baseVer, diffmethod and nowVer; each is set and read on its own.
	 */
	public void setBaseVer(String baseVer){
		this.baseVer = baseVer;
	}
	
	public String getBaseVer(){
		return this.baseVer;
	}
	
	public void setDiffmethod(String diffmethod){
		this.diffmethod = diffmethod;
	}
	
	public String getDiffmethod(){
		return this.diffmethod;
	}
	
	/**
	 * covTyp is an Integer code whose values are not defined in this class; it is null until set.
	 */
	public void setCovTyp(Integer covTyp){
		this.covTyp = covTyp;
	}
	
	public Integer getCovTyp(){
		return this.covTyp;
	}
	
	public void setRptData(String rptData){
		this.rptData = rptData;
	}
	
	public String getRptData(){
		return this.rptData;
	}
	
	/**
	 * Coverage rates are BigDecimal, so compare them with compareTo rather than equals. new
	 * BigDecimal("0.5").equals(new BigDecimal("0.50")) is false because the scales differ, while
	 * compareTo returns 0.
	 */
	public void setLineCov(BigDecimal lineCov){
		this.lineCov = lineCov;
	}
	
	public BigDecimal getLineCov(){
		return this.lineCov;
	}
	
	public void setBranchCov(BigDecimal branchCov){
		this.branchCov = branchCov;
	}
	
	public BigDecimal getBranchCov(){
		return this.branchCov;
	}
	
	public void setInstCov(BigDecimal instCov){
		this.instCov = instCov;
	}
	
	public BigDecimal getInstCov(){
		return this.instCov;
	}
	
	public void setCxtyCov(BigDecimal cxtyCov){
		this.cxtyCov = cxtyCov;
	}
	
	public BigDecimal getCxtyCov(){
		return this.cxtyCov;
	}
	
	public void setMtdCov(BigDecimal mtdCov){
		this.mtdCov = mtdCov;
	}
	
	public BigDecimal getMtdCov(){
		return this.mtdCov;
	}
	
	public void setClsCov(BigDecimal clsCov){
		this.clsCov = clsCov;
	}
	
	public BigDecimal getClsCov(){
		return this.clsCov;
	}
	
	/**
	 * The test case counters are separate boxed Integers and nothing here relates them to
	 * testCaseTotal. Unboxing an unset one throws NullPointerException.
	 */
	public void setTestCaseTotal(Integer testCaseTotal){
		this.testCaseTotal = testCaseTotal;
	}
	
	public Integer getTestCaseTotal(){
		return this.testCaseTotal;
	}
	
	public void setTestCaseErrors(Integer testCaseErrors){
		this.testCaseErrors = testCaseErrors;
	}
	
	public Integer getTestCaseErrors(){
		return this.testCaseErrors;
	}
	
	public void setTestCaseFailures(Integer testCaseFailures){
		this.testCaseFailures = testCaseFailures;
	}
	
	public Integer getTestCaseFailures(){
		return this.testCaseFailures;
	}
	
	public void setTestCaseSkipped(Integer testCaseSkipped){
		this.testCaseSkipped = testCaseSkipped;
	}
	
	public Integer getTestCaseSkipped(){
		return this.testCaseSkipped;
	}
	
	/**
	 * The success rate is stored as given, not derived: with testCaseTotal 10 and testCaseFailures
	 * 2, getTestCaseSucRate still returns whatever was last set, or null if nothing was.
	 */
	public void setTestCaseSucRate(BigDecimal testCaseSucRate){
		this.testCaseSucRate = testCaseSucRate;
	}
	
	public BigDecimal getTestCaseSucRate(){
		return this.testCaseSucRate;
	}
	
	public void setErrInf(String errInf){
		this.errInf = errInf;
	}
	
	public String getErrInf(){
		return this.errInf;
	}
	
	public void setNowFileRte(String nowFileRte){
		this.nowFileRte = nowFileRte;
	}
	
	public String getNowFileRte(){
		return this.nowFileRte;
	}
	
	public void setBaseFileRte(String baseFileRte){
		this.baseFileRte = baseFileRte;
	}
	
	public String getBaseFileRte(){
		return this.baseFileRte;
	}
	
	/**
	 * logFile is a path String kept beside nowFileRte and baseFileRte; none of the three is opened
	 * or checked for existence here.
	 */
	public void setLogFile(String logFile){
		this.logFile = logFile;
	}
	
	public String getLogFile(){
		return this.logFile;
	}
	
	/**
	 * scanTyp and scanCtn are set separately, and the meaning of each scanTyp code is not defined
	 * here.
	 */
	public void setScanTyp(Integer scanTyp){
		this.scanTyp = scanTyp;
	}
	
	public Integer getScanTyp(){
		return this.scanTyp;
	}
	
	public void setScanCtn(String scanCtn){
		this.scanCtn = scanCtn;
	}
	
	public String getScanCtn(){
		return this.scanCtn;
	}
	
	public void setDelInd(String delInd){
		this.delInd = delInd;
	}
	
	public String getDelInd(){
		return this.delInd;
	}
	
	/**
	 * latestFlag is a String with no allowed values enforced; setting it on one report does not
	 * change any other instance.
	 */
	public void setLatestFlag(String latestFlag){
		this.latestFlag = latestFlag;
	}
	
	public String getLatestFlag(){
		return this.latestFlag;
	}
	
	public void setAppId(String appId){
		this.appId = appId;
	}
	
	public String getAppId(){
		return this.appId;
	}
	
	public void setAppName(String appName){
		this.appName = appName;
	}
	
	public String getAppName(){
		return this.appName;
	}
	
	public void setSubsId(String subsId){
		this.subsId = subsId;
	}
	
	public String getSubsId(){
		return this.subsId;
	}
	
	public void setSubsName(String subsName){
		this.subsName = subsName;
	}
	
	public String getSubsName(){
		return this.subsName;
	}
	
	public void setCreateUser(String createUser){
		this.createUser = createUser;
	}
	
	public String getCreateUser(){
		return this.createUser;
	}
	
	/**
	 * Audit times are Strings, so no date format is parsed or enforced here.
	 */
	public void setCreateTime(String createTime){
		this.createTime = createTime;
	}
	
	public String getCreateTime(){
		return this.createTime;
	}
	
	public void setLastModifyUser(String lastModifyUser){
		this.lastModifyUser = lastModifyUser;
	}
	
	public String getLastModifyUser(){
		return this.lastModifyUser;
	}
	
	public void setLastModifyTime(String lastModifyTime){
		this.lastModifyTime = lastModifyTime;
	}
	
	public String getLastModifyTime(){
		return this.lastModifyTime;
	}

	/**
	 * Returns the free String named all unchanged; only this getter and its setter touch it.
	 */
	public String getAll() {
		return all;
	}

	public void setAll(String all) {
		this.all = all;
	}
}
