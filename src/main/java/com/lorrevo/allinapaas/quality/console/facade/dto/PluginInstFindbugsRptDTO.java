/*
 * Carries one report record between the console and its callers as a plain serializable bean. It
 * holds the report identity, the scanned repository address and version, result counts, status and
 * error text, the owning application and subsystem, audit fields, two String flags and the
 * per-module detail list. Each field is set and read only through its paired accessor, with no
 * checks or conversions, so any value never set stays null. Inherited state comes from BaseInfo.
 */
package com.lorrevo.allinapaas.quality.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.util.List;

public class PluginInstFindbugsRptDTO extends BaseInfo {

    /**
     * Fixed so that serialized instances stay readable across recompiles while the fields stay
     * compatible; change it only when the serialized form breaks.
     */
    private static final long serialVersionUID = 1L;

	/**
	 * 报告唯一标识
	 */
	private String reportId;
	/**
	 * 任务名称
	 */
	private String  tskNm;
	
	/**
	 * Boxed Integer like the other numeric fields here, so null stands for a value that was never
	 * set rather than zero.
	 */
	private Integer reqSts;
	
	/**
	 * 检查使用git地址
	 */
	private String gitUrl;
	
	/**
	 * 检查所使用Git地址的版本
	 */
	private String nowVer;
	/**
	 * 检查报告所包含级别
	 */
	private Integer chkLvl;
	/**
	 * 检查类数量
	 */
	private Integer chkCls;
	/**
	 * 缺陷数量
	 */
	private Integer chkBugs;
	/**
	 * 错误数量
	 */
	private Integer chkErrors;
	/**
	 * 未检测到类数量
	 */
	private Integer chkMissCls;
	/**
	 * 报告路径
	 */
	private String nowFileRte;
	
	/**
	 * 启动扫描使用标志
	 */
	private Integer strtUseInd;
	/**
	 * 错误信息
	 */
	private String errInf;
	/**
	 * 删除标志
	 */
	private String delInd;

	/**
	 * The application and subsystem fields below are plain Strings held as given; nothing here
	 * checks that an id matches its name.
	 */
	private String appId;

	private String  appName;

	private String subsId;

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
	 * 最后一次修改人
	 */
	private String lastModifyUser;
	/**
	 * 最后一次修改时间
	 */
	private String lastModifyTime;
	/**
	 * 是否查找全部子应用
	 */
	private String all;

	/**
	 * 最新详情标志
	 */
	private String latestFlag;

	/**
	 * 相应模块详情
	 */
	private List<PluginInstFindbugsModuleDTO> moduleList;


	/**
	 * Each setter and getter here only assigns or returns its field; none validates, trims or
	 * copies its argument.
	 */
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
	public void setChkLvl(Integer chkLvl){
		this.chkLvl = chkLvl;
	}
	public Integer getChkLvl(){
		return this.chkLvl;
	}
	public void setChkCls(Integer chkCls){
		this.chkCls = chkCls;
	}
	public Integer getChkCls(){
		return this.chkCls;
	}
	public void setChkBugs(Integer chkBugs){
		this.chkBugs = chkBugs;
	}
	public Integer getChkBugs(){
		return this.chkBugs;
	}
	public void setChkErrors(Integer chkErrors){
		this.chkErrors = chkErrors;
	}
	public Integer getChkErrors(){
		return this.chkErrors;
	}
	public void setChkMissCls(Integer chkMissCls){
		this.chkMissCls = chkMissCls;
	}
	public Integer getChkMissCls(){
		return this.chkMissCls;
	}
	public void setNowFileRte(String nowFileRte){
		this.nowFileRte = nowFileRte;
	}
	public String getNowFileRte(){
		return this.nowFileRte;
	}

	public void setStrtUseInd(Integer strtUseInd){
		this.strtUseInd = strtUseInd;
	}
	public Integer getStrtUseInd(){
		return this.strtUseInd;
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
	 * Times are kept as Strings, so no format is enforced here; any parsing or ordering is left to
	 * producer and consumer.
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

	/**
	 * Takes a String rather than a boolean, so the value is stored as given and its meaning is
	 * left to the reading code.
	 */
	public void setAll(String all) {
		this.all = all;
	}

	public String getLatestFlag() {
		return latestFlag;
	}

	public void setLatestFlag(String latestFlag) {
		this.latestFlag = latestFlag;
	}

	/**
	 * Returns the stored list itself, so changes made through it are seen by every holder of this
	 * DTO; null when never set.
	 */
	public List<PluginInstFindbugsModuleDTO> getModuleList() {
		return moduleList;
	}

	/**
	 * Stores the caller's list reference without copying, so later changes to that list show
	 * through this DTO.
	 */
	public void setModuleList(List<PluginInstFindbugsModuleDTO> moduleList) {
		this.moduleList = moduleList;
	}
}
