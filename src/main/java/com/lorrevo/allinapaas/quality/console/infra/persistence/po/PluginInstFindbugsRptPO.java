/*
 * Holds one Findbugs report row with task and Git source fields, a report level, four Integer
 * result counts, a report path and error text. It also carries app and subsystem identity, audit
 * fields, and the all and latestFlag fields declared last. Accessors store and return values
 * unchanged, with no check that counts, flags or level fall in any range. It extends BaseInfo and
 * is the entity of PluginInstFindbugsRptMapper, whose updateAppReportToOld takes an instance as
 * its argument.
 */
package com.lorrevo.allinapaas.quality.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * Findbugs报告详情
 */
public class PluginInstFindbugsRptPO extends BaseInfo {

    /**
     * Pins the serialization version at 1; changing it makes instances serialized under the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 报告唯一标识
     */
    private String reportId;

    /**
     * 任务名称
     */
    private String tskNm;

    /**
     * An Integer that is null until set, so unboxing it to int before a set throws
     * NullPointerException.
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
     * appId, appName, subsId and subsName are plain strings, and nothing here checks an id against
     * its name; setting appId alone leaves appName null.
     */
    private String appId;

    private String appName;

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
     * Returns the level as set; no range or allowed values are enforced, and null means unset.
     */
    public Integer getChkLvl() {
        return chkLvl;
    }

    public void setChkLvl(Integer chkLvl) {
        this.chkLvl = chkLvl;
    }

    public Integer getChkCls() {
        return chkCls;
    }

    public void setChkCls(Integer chkCls) {
        this.chkCls = chkCls;
    }

    /**
     * The four counts are independent and not summed or cross-checked, so chkBugs 5 with chkErrors
     * 1 and chkMissCls 0 is stored exactly as given; a null count unboxed to int throws.
     */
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

    public void setNowFileRte(String nowFileRte) {
        this.nowFileRte = nowFileRte;
    }

    public Integer getStrtUseInd() {
        return strtUseInd;
    }

    /**
     * strtUseInd is an Integer while delInd and latestFlag are strings, so these flag-style values
     * use two different types and must be compared accordingly.
     */
    public void setStrtUseInd(Integer strtUseInd) {
        this.strtUseInd = strtUseInd;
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

    public void setDelInd(String delInd) {
        this.delInd = delInd;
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
}
