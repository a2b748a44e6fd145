/*
 * Carries one module's slice of a FindBugs scan report: its own id, the reportId of the owning
 * report, per-module counters, and the application and subsystem it belongs to. All of these are
 * bare getter and setter pairs with no validation. The four counters use the same names as the
 * report-level counters in PluginFindbugsRptDTO, which holds a list of these objects. No code here
 * sums them into, or checks them against, those totals.
 */
package com.lorrevo.allinapaas.quality.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * Findbugs项目模块报告
 */
public class PluginFindbugsModuleDTO extends BaseInfo {

    /**
     * This matters only if instances go through Java serialization. A changed value makes streams
     * written with 1L unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Findbugs模块ID
     */
    private String id;

    /**
     * 扫描报告ID
     */
    private String reportId;

    /**
     * 扫描报告数据
     */
    private String rptData;

    /**
     * 模块名称
     */
    private String mdlName;

    /**
     * 扫描信息
     */
    private String scanInf;

    /**
     * 检查类数目
     */
    private Integer chkCls;

    /**
     * 扫描bug数目
     */
    private Integer chkBugs;

    /**
     * 检查错误数目
     */
    private Integer chkErrors;

    /**
     * 检查缺失类数目
     */
    private Integer chkMissCls;

    /**
     * 当前文件路径
     */
    private String nowFileRte;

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
     * This field is not part of the module's scan data. It is a plain String of the same name as
     * the report DTO's field, stored without any interpretation here.
     */
    private String all;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReportId() {
        return reportId;
    }

    /**
     * The report reference is only a copied id string. This object holds no pointer to the report,
     * so the id can be null or name a report that does not exist.
     */
    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getRptData() {
        return rptData;
    }

    public void setRptData(String rptData) {
        this.rptData = rptData;
    }

    public String getMdlName() {
        return mdlName;
    }

    public void setMdlName(String mdlName) {
        this.mdlName = mdlName;
    }

    public String getScanInf() {
        return scanInf;
    }

    public void setScanInf(String scanInf) {
        this.scanInf = scanInf;
    }

    /**
     * The counters are boxed Integers, so each is null until set. Auto-unboxing a null counter to
     * int throws NullPointerException.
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

    /**
     * No rule ties the counters to each other or to the report-level totals. A negative or
     * mismatched number is stored as given.
     */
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
     * The path is stored as plain text. Nothing here checks that it exists or is well formed.
     */
    public void setNowFileRte(String nowFileRte) {
        this.nowFileRte = nowFileRte;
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

    /**
     * The value is accepted as any string, including null.
     */
    public void setAll(String all) {
        this.all = all;
    }
}
