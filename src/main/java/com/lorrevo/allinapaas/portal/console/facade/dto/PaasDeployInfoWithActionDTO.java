/*
 * Mutable data holder for one application deployment on a host: application, host, path, port and
 * operator fields, plus lists of app types, categories, app ids and PaasAppsActionDTO actions.
 * Every accessor only assigns or returns its field, with no validation, defaulting or copying.
 * Callers therefore own any lists they pass in. It extends BaseInfo, so any state held there
 * travels with it. toString renders only the deployment and host fields, not the later filter and
 * action fields.
 */
package com.lorrevo.allinapaas.portal.console.facade.dto;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsActionDTO;
import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.util.List;

public class PaasDeployInfoWithActionDTO extends BaseInfo {

    /**
     * Serialization version pinned at 1; if the type is serialized, changing it makes instances
     * written under the old value unreadable by Java serialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Kept apart from appId; the two are set independently and nothing here ties one to the other.
     */
    private String appDeployId;
    private String appId;
    /**
    *     应用英文名
    **/
    private String appName;
    /**
    *     应用中文名
    **/
    private String appCnname;
    /**
    *     应用版本号
    **/
    private String appVersion;
    /**
    *     应用类型
    **/
    private String appType;
    /**
     *     部署批次顺序号
     **/
    private int appOrder;
    /**
     *     主机实例id
     **/
    private String ecsId;
    /**
    *     主机ip
    **/
    private String ecsIp;
    /**
    *     主机主机名称
    **/
    private String ecsName;
    /**
     *     主机所属地域
     **/
    private String ecsRegion;
    /**
    *     部署目录
    **/
    private String appDeployPath;
    /**
    *     日志目录
    **/
    private String appLogPath;
    /**
    *     端口号
    **/
    private String appPort;
    /**
    *     是否可用
    **/
    private String appState;
    /**
    *     操作时间
    **/
    private String operTime;
    /**
    *     操作用户id
    **/
    private String operUserid;

    /**
     *     环境id
     **/
    private String envId;

    /**
     * Like envId, the fields from here down are left out of toString. Log output built from it
     * will not show subsId, the lists, actionId, the extra addresses or subsName.
     */
    private String subsId;
    /**
     * Free String named all, stored and returned unchanged; no method in this class reads it.
     */
    private String all;
    private String appCategory;
    /**
     * List fields are stored by reference: the setter keeps the caller's list and the getter
     * returns that same object, so a change made through either side shows up in both. Each stays
     * null until its setter is called.
     */
    private List<String> appTypes;
    private List<String> appCategorys;
    /**
     * Actions attached to this record, typed by PaasAppsActionDTO from the design console package;
     * null until set.
     */
    private List<PaasAppsActionDTO> actionList;
    private List<String> appIdList;

    /**
     * Single action id set independently of actionList; nothing here checks it against the entries
     * of that list.
     */
    private String actionId;

    /**
     * Further host addresses kept beside ecsIp; each is an independent String and none is derived
     * from another.
     */
    private String ecsIp6;
    private String ecsOutIp;

    /**
     * Set separately from subsId, so the two can disagree if a caller updates only one.
     */
    private String subsName;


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

    /**
     * appOrder is a primitive int, so an instance whose setter is never called reports 0 rather
     * than null. Callers cannot tell an unset order from order 0.
     */
    public void setAppOrder(int appOrder) {
        this.appOrder = appOrder;
    }

    public int getAppOrder() {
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

    @Override
    public String toString() {
        // Built by plain concatenation, so null fields print as the word null and appOrder prints
        // without quotes, e.g. appOrder=0 for an unset order.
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
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public List<PaasAppsActionDTO> getActionList() {
        return actionList;
    }

    public void setActionList(List<PaasAppsActionDTO> actionList) {
        this.actionList = actionList;
    }

    public String getAppCategory() {
        return appCategory;
    }

    public void setAppCategory(String appCategory) {
        this.appCategory = appCategory;
    }

    public List<String> getAppTypes() {
        return appTypes;
    }

    public void setAppTypes(List<String> appTypes) {
        this.appTypes = appTypes;
    }

    public List<String> getAppCategorys() {
        return appCategorys;
    }

    public void setAppCategorys(List<String> appCategorys) {
        this.appCategorys = appCategorys;
    }

    public List<String> getAppIdList() {
        return appIdList;
    }

    public void setAppIdList(List<String> appIdList) {
        this.appIdList = appIdList;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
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

    public String getSubsName() {
        return subsName;
    }

    public void setSubsName(String subsName) {
        this.subsName = subsName;
    }
}
