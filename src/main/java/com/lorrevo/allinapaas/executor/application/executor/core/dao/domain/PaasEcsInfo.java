/*
 * Bean of sixteen String fields describing one host, each with a plain getter and setter and no
 * validation or derived value. The envId, subsId, appId, paasDuId and appCode fields are stored
 * keys or copies only. Nothing here loads the rows they refer to or keeps appName in step with
 * appId.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * paas_ecs_info 表记录
 */
public class PaasEcsInfo extends BaseInfo {

    /**
     * Pins the serialization version to 1L, so adding or removing fields does not alter it.
     */
    private static final long serialVersionUID = 1L;

    private String ecsId;
    private String ecsName;
    /**
     * ecsIp and ecsOutIp are separate values. This class never chooses between them or falls back
     * from one to the other when one is null.
     */
    private String ecsIp;
    private String ecsOutIp;
    /**
     * The port is held as a String, so callers must parse it, for example Integer.parseInt("22")
     * gives 22. An empty or non-numeric value passes through here unchanged and only fails at that
     * parse.
     */
    private String ecsPort;
    private String ecsRegionId;
    private String ecsLoginUser;
    /**
     * Returned exactly as it was set. This class applies no encoding or masking.
     */
    private String ecsLoginPwd;
    private String envId;
    private String subsId;
    private String appId;
    private String appCode;
    private String appName;
    private String paasDuId;
    /**
     * Both agent fields accept any String, including null. Nothing here interprets their value.
     */
    private String logAgent;
    private String monitorAgent;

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
}
