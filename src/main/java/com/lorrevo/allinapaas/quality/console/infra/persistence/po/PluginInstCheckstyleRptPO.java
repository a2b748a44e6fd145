package com.lorrevo.allinapaas.quality.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * checkstyle报告详情
 */
public class PluginInstCheckstyleRptPO extends BaseInfo {

    /**
     * Pins the serialization version at 1; changing it makes instances serialized under the old
     * value fail to deserialize.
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
     * 检查文件数
     */
    private Integer chkFiles;

    /**
     * 检查信息数
     */
    private Integer chkInf;

    /**
     * 检查警告数
     */
    private Integer chkWrns;

    /**
     * 检查错误数
     */
    private Integer chkErrors;

    /**
     * 当前文件路径
     */
    private String nowFileRte;

    /**
     * 扫描报告数据
     */
    private String rptData;

    /**
     * 报错信息
     */
    private String errInf;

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
     * Has no accessor logic beyond get and set; left unset it stays null, and null is what any
     * query reading it receives.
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

    /**
     * Returns the boxed Integer, which is null until set; assigning it straight to an int throws
     * NullPointerException, so check for null first.
     */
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
     * chkFiles, chkInf, chkWrns and chkErrors are independent fields: none is summed or checked
     * against another here, so chkWrns 3 and chkErrors 2 set no total of 5 anywhere in this class.
     */
    public Integer getChkFiles() {
        return chkFiles;
    }

    public void setChkFiles(Integer chkFiles) {
        this.chkFiles = chkFiles;
    }

    public Integer getChkInf() {
        return chkInf;
    }

    public void setChkInf(Integer chkInf) {
        this.chkInf = chkInf;
    }

    public Integer getChkWrns() {
        return chkWrns;
    }

    public void setChkWrns(Integer chkWrns) {
        this.chkWrns = chkWrns;
    }

    /**
     * Like the other Integer counts, null means unset rather than zero, and unboxing it into an
     * int while null throws NullPointerException.
     */
    public Integer getChkErrors() {
        return chkErrors;
    }

    public void setChkErrors(Integer chkErrors) {
        this.chkErrors = chkErrors;
    }

    public String getNowFileRte() {
        return nowFileRte;
    }

    public void setNowFileRte(String nowFileRte) {
        this.nowFileRte = nowFileRte;
    }

    public String getRptData() {
        return rptData;
    }

    public void setRptData(String rptData) {
        this.rptData = rptData;
    }

    public String getErrInf() {
        return errInf;
    }

    public void setErrInf(String errInf) {
        this.errInf = errInf;
    }

    public String getDelInd() {
        return delInd;
    }

    /**
     * Accepts any string; no allowed set of delete-indicator values is enforced here.
     */
    public void setDelInd(String delInd) {
        this.delInd = delInd;
    }

    public String getLatestFlag() {
        return latestFlag;
    }

    /**
     * Stored as text, not as a boolean, so comparisons against it must use the exact string the
     * rest of the program writes.
     */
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

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Times are plain strings with no parsing or format check; sorting them as text matches time
     * order only if every writer uses one fixed-width format.
     */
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
