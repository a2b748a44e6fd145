/*
 * Mutable record of one code-standard scan report: task and request status, Git source and
 * version, counts of checked files, info, warnings and errors, the report data and error text,
 * plus app, subsystem and audit fields. Every accessor only assigns or returns a field, with no
 * checks or derived values. It extends BaseInfo, so any state that class holds is carried too.
 */
package com.lorrevo.allinapaas.quality.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 代码规范报告扫描实例
 */
public class PluginInstCheckstyleRptDTO extends BaseInfo{

	/**
	 * Serialization version pinned at 1; if the type is serialized, changing it breaks reading
	 * instances written with the old value.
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
	
	/** 检查文件数 **/
	private Integer chkFiles;
	
	/** 检查信息数 **/
	private Integer chkInf;

	/** 检查警告数 **/
	private Integer chkWrns;
	
	/** 检查错误数 **/
	private Integer chkErrors;

	/** 当前文件路径 **/
	private String nowFileRte;
	
	/** 扫描报告数据 **/
	private String rptData;
	
	/** 报错信息 **/
	private String errInf;
	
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
	
	/**
	 * Free String named all; it is only stored and returned, never interpreted here.
	 */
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
	
	/**
	 * reqSts is a boxed Integer, so it is null until set; code that unboxes it into an int throws
	 * NullPointerException on an unset report.
	 */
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
	 * The four counters are independent boxed Integers that nothing here sums or cross-checks, and
	 * any may be null. For example, a report with chkWrns set to 3 and chkErrors unset yields 3
	 * and null.
	 */
	public void setChkFiles(Integer chkFiles){
		this.chkFiles = chkFiles;
	}
	
	public Integer getChkFiles(){
		return this.chkFiles;
	}
	
	public void setChkInf(Integer chkInf){
		this.chkInf = chkInf;
	}
	
	public Integer getChkInf(){
		return this.chkInf;
	}
	
	public void setChkWrns(Integer chkWrns){
		this.chkWrns = chkWrns;
	}
	
	public Integer getChkWrns(){
		return this.chkWrns;
	}
	
	public void setChkErrors(Integer chkErrors){
		this.chkErrors = chkErrors;
	}
	
	public Integer getChkErrors(){
		return this.chkErrors;
	}
	
	public void setNowFileRte(String nowFileRte){
		this.nowFileRte = nowFileRte;
	}
	
	public String getNowFileRte(){
		return this.nowFileRte;
	}
	
	public void setRptData(String rptData){
		this.rptData = rptData;
	}
	
	public String getRptData(){
		return this.rptData;
	}
	
	public void setErrInf(String errInf){
		this.errInf = errInf;
	}
	
	public String getErrInf(){
		return this.errInf;
	}
	
	public void setDelInd(String delInd){
		this.delInd = delInd;
	}
	
	public String getDelInd(){
		return this.delInd;
	}
	
	/**
	 * latestFlag is a String with no allowed values enforced here; whatever the caller sets,
	 * including null, is returned as is.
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
	 * Times are kept as Strings, so no format is parsed or checked here; ordering them depends on
	 * a format agreed outside this class.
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

	public String getAll() {
		return all;
	}

	public void setAll(String all) {
		this.all = all;
	}
	
}
