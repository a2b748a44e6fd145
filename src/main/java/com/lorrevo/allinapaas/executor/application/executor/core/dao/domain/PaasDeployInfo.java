/*
 * Holds one row of the paas_deploy_info table as a mutable bean with twenty-six private fields,
 * each with its own plain getter and setter. It groups application identity, host fields,
 * deployment path, start command, log path, port, state, operator and environment into one record.
 * Only appOrder is numeric; every other field is a String stored as given, with no parsing,
 * validation or defaults. Each field starts as null.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * paas_deploy_info 表记录
 */
public class PaasDeployInfo extends BaseInfo {

    /**
     * Fixed serialization version; changing it makes previously serialized forms fail to load when
     * the class is serializable.
     */
    private static final long serialVersionUID = 1L;

    private String appDeployId;
    private String appId;
    private String appName;
    private String appCnname;
    private String appVersion;
    private String appType;
    private String appCategory;
    /**
     * The only Integer field; unboxing it while null throws NullPointerException.
     */
    private Integer appOrder;
    private String ecsId;
    /**
     * The ecs fields and cloudEcsId are independent Strings. No address format is checked, and
     * setting one does not update the others.
     */
    private String ecsIp;
    private String ecsIp6;
    private String ecsOutIp;
    private String ecsName;
    private String ecsRegion;
    private String cloudEcsId;
    private String appDeployPath;
    /**
     * Kept as plain text only; nothing in this bean runs or checks the command.
     */
    private String appStartCommand;
    private String appLogPath;
    /**
     * A String, so callers must parse it: Integer.parseInt turns "8080" into 8080, but throws
     * NumberFormatException on null or non-digit text.
     */
    private String appPort;
    /**
     * Free text with no fixed set of states enforced here.
     */
    private String appState;
    /**
     * Stored as text without date parsing; ordering by it compares characters.
     */
    private String operTime;
    private String operUserid;
    private String envId;
    private String subsId;
    private String subsName;
    /**
     * Held as a String, with no check here that it matches any PaasAppsAction actionId value.
     */
    private String actionId;

    public String getAppDeployId() {
        return appDeployId;
    }

    public void setAppDeployId(String appDeployId) {
        this.appDeployId = appDeployId;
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

    public String getAppCnname() {
        return appCnname;
    }

    public void setAppCnname(String appCnname) {
        this.appCnname = appCnname;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppCategory() {
        return appCategory;
    }

    public void setAppCategory(String appCategory) {
        this.appCategory = appCategory;
    }

    public Integer getAppOrder() {
        return appOrder;
    }

    public void setAppOrder(Integer appOrder) {
        this.appOrder = appOrder;
    }

    public String getEcsId() {
        return ecsId;
    }

    public void setEcsId(String ecsId) {
        this.ecsId = ecsId;
    }

    public String getEcsIp() {
        return ecsIp;
    }

    public void setEcsIp(String ecsIp) {
        this.ecsIp = ecsIp;
    }

    public String getEcsIp6() {
        return ecsIp6;
    }

    public void setEcsIp6(String ecsIp6) {
        this.ecsIp6 = ecsIp6;
    }

    public String getEcsOutIp() {
        return ecsOutIp;
    }

    public void setEcsOutIp(String ecsOutIp) {
        this.ecsOutIp = ecsOutIp;
    }

    public String getEcsName() {
        return ecsName;
    }

    public void setEcsName(String ecsName) {
        this.ecsName = ecsName;
    }

    public String getEcsRegion() {
        return ecsRegion;
    }

    public void setEcsRegion(String ecsRegion) {
        this.ecsRegion = ecsRegion;
    }

    public String getCloudEcsId() {
        return cloudEcsId;
    }

    public void setCloudEcsId(String cloudEcsId) {
        this.cloudEcsId = cloudEcsId;
    }

    public String getAppDeployPath() {
        return appDeployPath;
    }

    public void setAppDeployPath(String appDeployPath) {
        this.appDeployPath = appDeployPath;
    }

    public String getAppStartCommand() {
        return appStartCommand;
    }

    public void setAppStartCommand(String appStartCommand) {
        this.appStartCommand = appStartCommand;
    }

    public String getAppLogPath() {
        return appLogPath;
    }

    public void setAppLogPath(String appLogPath) {
        this.appLogPath = appLogPath;
    }

    public String getAppPort() {
        return appPort;
    }

    /**
     * Stores the given text unchanged, so a value such as " 8080" keeps its space and then fails a
     * plain Integer.parseInt.
     */
    public void setAppPort(String appPort) {
        this.appPort = appPort;
    }

    public String getAppState() {
        return appState;
    }

    public void setAppState(String appState) {
        this.appState = appState;
    }

    public String getOperTime() {
        return operTime;
    }

    public void setOperTime(String operTime) {
        this.operTime = operTime;
    }

    public String getOperUserid() {
        return operUserid;
    }

    public void setOperUserid(String operUserid) {
        this.operUserid = operUserid;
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

    public String getSubsName() {
        return subsName;
    }

    public void setSubsName(String subsName) {
        this.subsName = subsName;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }
}
