package com.lorrevo.allinapaas.quality.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 描述：变量名：PluginCheckstyleRptDTO
 */

public class PluginCheckstyleRptDTO extends BaseInfo {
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
     * The status is a boxed Integer, so null can mean that no status has been recorded. Unboxing
     * getReqSts() straight into an int when it is null throws a NullPointerException.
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
     * The check counts are stored as given and are not derived from rptData. A record can
     * therefore hold counts that disagree with its report text.
     */
    public void setChkFiles(Integer chkFiles) {
        this.chkFiles = chkFiles;
    }

    public Integer getChkFiles() {
        return chkFiles;
    }

    public void setChkInf(Integer chkInf) {
        this.chkInf = chkInf;
    }

    public Integer getChkInf() {
        return chkInf;
    }

    public void setChkWrns(Integer chkWrns) {
        this.chkWrns = chkWrns;
    }

    public Integer getChkWrns() {
        return chkWrns;
    }

    /**
     * The error count is independent of the warning and info counts. Nothing here sums these
     * counts or requires them to be non-negative.
     */
    public void setChkErrors(Integer chkErrors) {
        this.chkErrors = chkErrors;
    }

    public Integer getChkErrors() {
        return chkErrors;
    }

    public void setNowFileRte(String nowFileRte) {
        this.nowFileRte = nowFileRte;
    }

    public String getNowFileRte() {
        return nowFileRte;
    }

    /**
     * The full report is held as one String with no size limit here. Large reports can make this
     * record heavy to transfer.
     */
    public void setRptData(String rptData) {
        this.rptData = rptData;
    }

    public String getRptData() {
        return rptData;
    }

    /**
     * The error message is stored regardless of reqSts. Setting it does not move the status.
     */
    public void setErrInf(String errInf) {
        this.errInf = errInf;
    }

    public String getErrInf() {
        return errInf;
    }

    /**
     * The flag is the text "1" or "0", so callers must compare it with equals and not with ==. A
     * null value means the flag was never set.
     */
    public void setDelInd(String delInd) {
        this.delInd = delInd;
    }

    public String getDelInd() {
        return delInd;
    }

    /**
     * Marking a new record as latest does not clear the flag on older records. This class only
     * stores the value.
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
     * The timestamp is held as a String with no parsing or format check. Sorting these strings
     * orders them by date only if every writer uses the same fixed-width format.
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

    /**
     * The all value is unrelated to the other fields, and setting it changes none of them.
     */
    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    //报告编号
    private String reportId;
    //任务名
    private String tskNm;
    //推送状态 0:未推送 1:脚本上送 2:脚本生成 3:规约上送 4:规约审核 5:规约完成 6:计算上送 7:执行结果获取 8:报告基线判断 9:基线结果推送 10:异常结束
    private Integer reqSts;
    //GIT地址
    private String gitUrl;
    //当前版本号
    private String nowVer;
    //检测文件数
    private Integer chkFiles;
    //检测告警
    private Integer chkInf;
    //检测警告
    private Integer chkWrns;
    //检测错误
    private Integer chkErrors;
    //当前代码目录
    private String nowFileRte;
    //检测报告
    private String rptData;
    //错误信息
    private String errInf;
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
