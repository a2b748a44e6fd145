/*
 * Carries one application deployment record between layers: the app's identity, version, type and
 * order, the ecs host it runs on (id, name, region, IPv4, IPv6 and outside address), its deploy
 * path, start command, log path, port and state, who last operated on it and when, and its env and
 * subscription ids. It also carries list fields (appTypes, appCategorys, appIdList) that can hold
 * several values at once. Each setter stores its argument as given and each getter returns the
 * stored value, so no field is derived from another and none is checked.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.util.List;

public class PaasDeployInfoDTO extends BaseInfo  {

    private static final long serialVersionUID = 1L;

    private String appDeployId;

    private String appId;

    private String appName;

    private String appCnname;

    private String appVersion;

    private String appType;

    /**
     * appOrder is the only numeric field and is a boxed Integer, so it can be null; code that
     * unboxes it into an int throws NullPointerException when it is unset.
     */
    private Integer appOrder;

    private String ecsId;

    private String ecsIp;

    private String ecsName;

    private String ecsRegion;

    private String appDeployPath;

    private String appStartCommand;

    private String appLogPath;

    /**
     * The port is kept as a String, so any text is accepted; nothing here parses it or checks that
     * it falls in 0 to 65535.
     */
    private String appPort;

    private String appState;

    /**
     * operTime is a plain String, so this class enforces no date or time format.
     */
    private String operTime;

    private String operUserid;

    private String envId;

    private String subsId;

    private String all;

    public void setAppDeployId(String appDeployId) {
        this.appDeployId = appDeployId;
    }

    public String getAppDeployId() {
        return this.appDeployId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setAppCnname(String appCnname) {
        this.appCnname = appCnname;
    }

    public String getAppCnname() {
        return this.appCnname;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppType() {
        return this.appType;
    }

    public void setAppOrder(Integer appOrder) {
        this.appOrder = appOrder;
    }

    public Integer getAppOrder() {
        return this.appOrder;
    }

    public void setEcsId(String ecsId) {
        this.ecsId = ecsId;
    }

    public String getEcsId() {
        return this.ecsId;
    }

    public void setEcsIp(String ecsIp) {
        this.ecsIp = ecsIp;
    }

    public String getEcsIp() {
        return this.ecsIp;
    }

    public void setEcsName(String ecsName) {
        this.ecsName = ecsName;
    }

    public String getEcsName() {
        return this.ecsName;
    }

    public void setEcsRegion(String ecsRegion) {
        this.ecsRegion = ecsRegion;
    }

    public String getEcsRegion() {
        return this.ecsRegion;
    }

    public void setAppDeployPath(String appDeployPath) {
        this.appDeployPath = appDeployPath;
    }

    public String getAppDeployPath() {
        return this.appDeployPath;
    }

    public void setAppLogPath(String appLogPath) {
        this.appLogPath = appLogPath;
    }

    public String getAppLogPath() {
        return this.appLogPath;
    }

    public void setAppPort(String appPort) {
        this.appPort = appPort;
    }

    public String getAppPort() {
        return this.appPort;
    }

    public void setAppState(String appState) {
        this.appState = appState;
    }

    public String getAppState() {
        return this.appState;
    }

    public void setOperTime(String operTime) {
        this.operTime = operTime;
    }

    public String getOperTime() {
        return this.operTime;
    }

    public void setOperUserid(String operUserid) {
        this.operUserid = operUserid;
    }

    public String getOperUserid() {
        return this.operUserid;
    }

    public String getEnvId() {
        return envId;
    }

    public void setEnvId(String envId) {
        this.envId = envId;
    }

    /**
     * Each field prints as name='value' and appOrder prints without quotes. For example, appId
     * "a1" and appOrder 3 give ..."appId='a1'"... and ..."appOrder=3"..., while an unset String
     * field prints as 'null'. Only the fields from appDeployId to operUserid are listed.
     * appStartCommand, envId, subsId, all and the fields declared below this method do not appear,
     * so a new field shows in the text only if it is appended here.
     */
    @Override
    public String toString() {
        return "PaasDeployInfoDTO{" +
                "appDeployId='" + appDeployId + '\'' +
                ", appId='" + appId + '\'' +
                ", appName='" + appName + '\'' +
                ", appCnname='" + appCnname + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", appType='" + appType + '\'' +
                ", appOrder=" + appOrder +
                ", ecsId='" + ecsId + '\'' +
                ", ecsIp='" + ecsIp + '\'' +
                ", ecsName='" + ecsName + '\'' +
                ", ecsRegion='" + ecsRegion + '\'' +
                ", appDeployPath='" + appDeployPath + '\'' +
                ", appLogPath='" + appLogPath + '\'' +
                ", appPort='" + appPort + '\'' +
                ", appState='" + appState + '\'' +
                ", operTime='" + operTime + '\'' +
                ", operUserid='" + operUserid + '\'' +
                '}';
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getAll() {
        return this.all;
    }

    public void setAll(String all) {
        this.all = all;
    }


    /**
     * 应用大类
     */
    private String appCategory;

    /**
     * 应用小类
     */
    private List<String> appTypes;

    /**
     * 批量应用大类
     */
    private List<String> appCategorys;

    public String getAppCategory() {
        return appCategory;
    }

    public void setAppCategory(String appCategory) {
        this.appCategory = appCategory;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that adds to or removes from
     * it changes this object's state.
     */
    public List<String> getAppTypes() {
        return appTypes;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getAppTypes.
     */
    public void setAppTypes(List<String> appTypes) {
        this.appTypes = appTypes;
    }

    /**
     * As with appTypes, the stored list is returned directly, so edits by the caller reach this
     * object.
     */
    public List<String> getAppCategorys() {
        return appCategorys;
    }

    public void setAppCategorys(List<String> appCategorys) {
        this.appCategorys = appCategorys;
    }

    /**
     * 应用集合
     */
    private List<String> appIdList;

    /**
     * 动作ID
     */
    private String actionId;

    /**
     * Returns the stored id list directly; it may be null when it was never set.
     */
    public List<String> getAppIdList() {
        return appIdList;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setAppIdList(List<String> appIdList) {
        this.appIdList = appIdList;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    /**
     * 当前实例ID
     */
    private String cloudEcsId;

    public String getCloudEcsId() {
        return cloudEcsId;
    }

    public void setCloudEcsId(String cloudEcsId) {
        this.cloudEcsId = cloudEcsId;
    }

    /**
     * appStartCommand is declared with the other deploy fields near the top, and only its
     * accessors are placed here.
     */
    public String getAppStartCommand() {
        return appStartCommand;
    }

    public void setAppStartCommand(String appStartCommand) {
        this.appStartCommand = appStartCommand;
    }

    /**
     * 当前主机ipv6地址
     */
    private String ecsIp6;

    /**
     * 当前主机外网地址
     */
    private String ecsOutIp;

    /**
     * Returns the IPv6 address string as stored; it is independent of ecsIp and no format check is
     * made.
     */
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

    private String subsName;

    /**
     * subsName is set separately from subsId, and nothing here keeps the two consistent.
     */
    public String getSubsName() {
        return subsName;
    }

    public void setSubsName(String subsName) {
        this.subsName = subsName;
    }
}
