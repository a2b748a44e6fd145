/*
 * Holds an application's deployment on one server: identity, version, type, category and order,
 * the server's addresses, name, region and cloud id, deploy and log paths, start command, port,
 * state, last operation, environment and system. It also carries query inputs. The last four
 * fields, a fuzzy-match string and three lists of types, categories and application ids, hold
 * filter values, and the rest hold record data. Values are only String, Integer or List<String>,
 * and none is copied or checked.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.util.List;

/**
 * 应用部署信息持久化对象
 */
public class PaasDeployInfoPO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //部署编号
    private String appDeployId;

    //应用编号
    private String appId;

    //应用名称
    private String appName;

    //应用中文名称
    private String appCnname;

    //应用版本
    private String appVersion;

    //应用类型
    private String appType;

    //应用分类
    private String appCategory;

    //应用顺序
    private Integer appOrder;

    //服务器编号
    private String ecsId;

    //内网地址
    private String ecsIp;

    //IPv6地址
    private String ecsIp6;

    //外网地址
    private String ecsOutIp;

    //服务器名称
    private String ecsName;

    //地域
    private String ecsRegion;

    //云主机编号
    private String cloudEcsId;

    //部署路径
    private String appDeployPath;

    //启动命令
    private String appStartCommand;

    //日志路径
    private String appLogPath;

    //应用端口
    private String appPort;

    //应用状态
    private String appState;

    //操作时间
    private String operTime;

    //操作人
    private String operUserid;

    //环境编号
    private String envId;

    //系统编号
    private String subsId;

    //系统名称
    private String subsName;

    //应用操作编号
    private String actionId;

    //全字段模糊查询条件
    private String all;

    //应用类型（多个，查询条件）
    private List<String> appTypes;

    //应用分类（多个，查询条件）
    private List<String> appCategorys;

    //应用编号（多个，查询条件）
    private List<String> appIdList;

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

    /**
     * appOrder is a boxed Integer and may be null, so sorting applications by it needs a null-safe
     * comparison.
     */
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

    /**
     * Three addresses are held separately: ecsIp for the internal address, ecsIp6 for IPv6 and
     * ecsOutIp for the external one, and none is checked for format.
     */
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

    /**
     * The start command is stored as given; this class does not split, quote or check it.
     */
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

    /**
     * appPort is a String, not a number, so a port such as 8080 must be parsed before numeric use,
     * and a non-numeric value is accepted here.
     */
    public String getAppPort() {
        return appPort;
    }

    public void setAppPort(String appPort) {
        this.appPort = appPort;
    }

    public String getAppState() {
        return appState;
    }

    public void setAppState(String appState) {
        this.appState = appState;
    }

    /**
     * operTime is text with no format enforced, and operUserid is whatever id the caller sets.
     */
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

    /**
     * all is a single query term, not record data; it is stored as given, so null and an empty
     * string stay distinct values for whatever builds the filter.
     */
    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    /**
     * Returns the stored list itself, or null when none was set; null and an empty list are
     * different values, and edits made through the returned list change this object.
     */
    public List<String> getAppTypes() {
        return appTypes;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes to it by the caller are seen
     * here; the same holds for appCategorys and appIdList.
     */
    public void setAppTypes(List<String> appTypes) {
        this.appTypes = appTypes;
    }

    public List<String> getAppCategorys() {
        return appCategorys;
    }

    public void setAppCategorys(List<String> appCategorys) {
        this.appCategorys = appCategorys;
    }

    /**
     * appIdList holds many application ids for filtering, apart from the single appId of the
     * record itself, and setting one does not set the other.
     */
    public List<String> getAppIdList() {
        return appIdList;
    }

    public void setAppIdList(List<String> appIdList) {
        this.appIdList = appIdList;
    }
}
