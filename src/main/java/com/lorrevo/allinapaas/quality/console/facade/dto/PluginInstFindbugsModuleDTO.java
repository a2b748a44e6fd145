/*
 * Mutable record of one module within a Findbugs scan. It holds its own id, the reportId and
 * report data kept with it, module name and scan info, and counts of checked classes, bugs, errors
 * and missing classes. It also holds a file path and app, subsystem and audit fields. Accessors
 * only assign or return fields; nothing is computed or cross-checked. It extends BaseInfo, so any
 * state that class holds is carried too.
 */
package com.lorrevo.allinapaas.quality.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * Findbugs扫描模块实例
 */
public class PluginInstFindbugsModuleDTO extends BaseInfo{

	/**
	 * Serialization version pinned at 1; if the type is serialized, changing it breaks reading
	 * instances written with the old value.
	 */
	private static final long serialVersionUID = 1L;

  	
	/** Findbugs模块ID **/
	private String id;
	
	/** 扫描报告ID **/
	private String reportId;
	
	/** 扫描报告数据 **/
	private String rptData;
	
	/** 模块名称 **/
	private String mdlName;
	
	/** 扫描信息 **/
	private String scanInf;
	
	/** 检查类数目 **/
	private Integer chkCls;

	/** 扫描bug数目 **/
	private Integer chkBugs;

	/** 检查错误数目 **/
	private Integer chkErrors;

	/** 检查缺失类数目 **/
	private Integer chkMissCls;

	/** 当前文件路径 **/
	private String nowFileRte;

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
	 * Free String named all, stored and returned without being read elsewhere in this class.
	 */
	private String all;
	

	/**
	 * id is a separate field from reportId; nothing here ties a module id to its report id, so the
	 * caller must set both.
	 */
	public void setId(String id){
		this.id = id;
	}
	
	public String getId(){
		return this.id;
	}
	
	public void setReportId(String reportId){
		this.reportId = reportId;
	}
	
	public String getReportId(){
		return this.reportId;
	}
	
	public void setRptData(String rptData){
		this.rptData = rptData;
	}
	
	public String getRptData(){
		return this.rptData;
	}
	
	public void setMdlName(String mdlName){
		this.mdlName = mdlName;
	}
	
	public String getMdlName(){
		return this.mdlName;
	}
	
	public void setScanInf(String scanInf){
		this.scanInf = scanInf;
	}
	
	public String getScanInf(){
		return this.scanInf;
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

	/**
	 * The counters are boxed Integers and return null until set; unboxing an unset one, as in int
	 * n = getChkBugs(), throws NullPointerException.
	 */
	public Integer getChkCls() {
		return chkCls;
	}

	public void setChkCls(Integer chkCls) {
		this.chkCls = chkCls;
	}

	public Integer getChkBugs() {
		return chkBugs;
	}

	public void setChkBugs(Integer chkBugs) {
		this.chkBugs = chkBugs;
	}

	public Integer getChkErrors() {
		return chkErrors;
	}

	public void setChkErrors(Integer chkErrors) {
		this.chkErrors = chkErrors;
	}

	public Integer getChkMissCls() {
		return chkMissCls;
	}

	public void setChkMissCls(Integer chkMissCls) {
		this.chkMissCls = chkMissCls;
	}

	public String getNowFileRte() {
		return nowFileRte;
	}

	/**
	 * Stores the path String as given; the file is neither opened nor checked here.
	 */
	public void setNowFileRte(String nowFileRte) {
		this.nowFileRte = nowFileRte;
	}
}
