/*
 * Describes one server as a mutable bean of String fields: identity, internal and external
 * addresses, port, region, login credentials, and the environment, system, application and
 * deployment unit it belongs to, plus log and monitor agent values. The application id, code and
 * name are held side by side, and appCodeLike sits apart as a fuzzy query condition on application
 * code that can be filled instead of, or besides, the exact appCode. Setters store values as given
 * and getters return null until set.
 */
package com.lorrevo.allinapaas.deliver.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 服务器信息领域对象
 */
public class PaasEcsInfoDO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //服务器编号
    private String ecsId;

    //服务器名称
    private String ecsName;

    //内网地址
    private String ecsIp;

    //外网地址
    private String ecsOutIp;

    //端口
    private String ecsPort;

    //地域编号
    private String ecsRegionId;

    //登录用户
    private String ecsLoginUser;

    //登录密码
    private String ecsLoginPwd;

    //环境编号
    private String envId;

    //系统编号
    private String subsId;

    //应用编号
    private String appId;

    //应用编码
    private String appCode;

    //应用名称
    private String appName;

    //部署单元编号
    private String paasDuId;

    //日志代理
    private String logAgent;

    //监控代理
    private String monitorAgent;

    //应用编码（模糊查询条件）
    private String appCodeLike;

    public String getEcsId() {
        return ecsId;
    }

    public void setEcsId(String ecsId) {
        this.ecsId = ecsId;
    }

    public String getEcsName() {
        return ecsName;
    }

    public void setEcsName(String ecsName) {
        this.ecsName = ecsName;
    }

    public String getEcsIp() {
        return ecsIp;
    }

    public void setEcsIp(String ecsIp) {
        this.ecsIp = ecsIp;
    }

    public String getEcsOutIp() {
        return ecsOutIp;
    }

    public void setEcsOutIp(String ecsOutIp) {
        this.ecsOutIp = ecsOutIp;
    }

    public String getEcsPort() {
        return ecsPort;
    }

    /**
     * Port is a String, not a number, so no range check happens here; a value like 22 is stored as
     * text and any parsing is left to callers.
     */
    public void setEcsPort(String ecsPort) {
        this.ecsPort = ecsPort;
    }

    public String getEcsRegionId() {
        return ecsRegionId;
    }

    public void setEcsRegionId(String ecsRegionId) {
        this.ecsRegionId = ecsRegionId;
    }

    public String getEcsLoginUser() {
        return ecsLoginUser;
    }

    public void setEcsLoginUser(String ecsLoginUser) {
        this.ecsLoginUser = ecsLoginUser;
    }

    public String getEcsLoginPwd() {
        return ecsLoginPwd;
    }

    /**
     * The login password is held exactly as set and returned unchanged by its getter; nothing in
     * this class transforms it.
     */
    public void setEcsLoginPwd(String ecsLoginPwd) {
        this.ecsLoginPwd = ecsLoginPwd;
    }

    public String getEnvId() {
        return envId;
    }

    public void setEnvId(String envId) {
        this.envId = envId;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPaasDuId() {
        return paasDuId;
    }

    public void setPaasDuId(String paasDuId) {
        this.paasDuId = paasDuId;
    }

    public String getLogAgent() {
        return logAgent;
    }

    public void setLogAgent(String logAgent) {
        this.logAgent = logAgent;
    }

    public String getMonitorAgent() {
        return monitorAgent;
    }

    public void setMonitorAgent(String monitorAgent) {
        this.monitorAgent = monitorAgent;
    }

    public String getAppCodeLike() {
        return appCodeLike;
    }

    /**
     * Kept separate from appCode so one object can carry both an exact code and a partial pattern;
     * whether wildcards must be added is not decided here.
     */
    public void setAppCodeLike(String appCodeLike) {
        this.appCodeLike = appCodeLike;
    }
}
