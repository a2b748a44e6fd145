/*
 * Holds one row of the paas_apps_info table as a mutable bean with thirty-six private fields, each
 * with its own plain getter and setter. Only appOrder is numeric; every other field is a String
 * stored and returned exactly as given, with no parsing, defaults or cross-field checks. Each
 * field starts as null. Bean property names follow the accessor names exactly, and these mix
 * casings such as refDbAppid against refAppId, and marketAppId against refMarketAppid. Any mapping
 * by name must therefore use the exact spelling.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * paas_apps_info 表记录
 */
public class PaasAppsInfo extends BaseInfo {

    /**
     * Fixed serialization version; altering it prevents earlier serialized instances from loading
     * if the class is serializable.
     */
    private static final long serialVersionUID = 1L;

    private String appId;
    /**
     * The subs fields keep an id, a code and a name side by side with no check that they agree;
     * setting one leaves the other two unchanged.
     */
    private String subsId;
    private String subsCode;
    private String subsName;
    private String appCode;
    private String appName;
    private String appCategory;
    private String appType;
    private String appAdminType;
    /**
     * The one Integer field; null means unset, and unboxing it without a null check throws
     * NullPointerException.
     */
    private Integer appOrder;
    private String appTemplateId;
    private String appTemplateName;
    private String archType;
    private String appCreateWay;
    /**
     * Held as a plain String; no URL or repository check is made here.
     */
    private String appGitUrl;
    private String appMavenPom;
    /**
     * A String, so comparing versions as text gives character order, as when "1.10" sorts before
     * "1.9".
     */
    private String appVersion;
    private String bizDbName;
    /**
     * Each bizDb field is an independent String; this bean does not keep them consistent with the
     * refDb fields.
     */
    private String bizDbCnname;
    private String bizDbDbms;
    private String bizDbOption;
    private String refDbAppid;
    /**
     * The accessor pair is getRefDbAppcode and setRefDbAppcode, in lower case after Db, which
     * differs from the appCode field's spelling.
     */
    private String refDbAppcode;
    private String refDbAppname;
    private String refAppId;
    private String marketAppId;
    private String refMarketAppid;
    private String linkedSaas;
    /**
     * A String rather than a boolean, so no true or false parsing happens here and any text,
     * including null, is stored.
     */
    private String dataMarkFlag;
    private String dataMarkStat;
    /**
     * Stored as text with no date parsing, so ordering by this field is textual.
     */
    private String dataMarkTime;
    private String appDesc;
    private String createUser;
    /**
     * Audit times are Strings; nothing here fills them in or checks their format.
     */
    private String createTime;
    private String lastUpdateUser;
    private String lastUpdateTime;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getSubsCode() {
        return subsCode;
    }

    public void setSubsCode(String subsCode) {
        this.subsCode = subsCode;
    }

    public String getSubsName() {
        return subsName;
    }

    public void setSubsName(String subsName) {
        this.subsName = subsName;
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

    public String getAppCategory() {
        return appCategory;
    }

    public void setAppCategory(String appCategory) {
        this.appCategory = appCategory;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppAdminType() {
        return appAdminType;
    }

    public void setAppAdminType(String appAdminType) {
        this.appAdminType = appAdminType;
    }

    public Integer getAppOrder() {
        return appOrder;
    }

    /**
     * Accepts null, zero and negative values with no range check.
     */
    public void setAppOrder(Integer appOrder) {
        this.appOrder = appOrder;
    }

    public String getAppTemplateId() {
        return appTemplateId;
    }

    public void setAppTemplateId(String appTemplateId) {
        this.appTemplateId = appTemplateId;
    }

    public String getAppTemplateName() {
        return appTemplateName;
    }

    public void setAppTemplateName(String appTemplateName) {
        this.appTemplateName = appTemplateName;
    }

    public String getArchType() {
        return archType;
    }

    public void setArchType(String archType) {
        this.archType = archType;
    }

    public String getAppCreateWay() {
        return appCreateWay;
    }

    public void setAppCreateWay(String appCreateWay) {
        this.appCreateWay = appCreateWay;
    }

    public String getAppGitUrl() {
        return appGitUrl;
    }

    public void setAppGitUrl(String appGitUrl) {
        this.appGitUrl = appGitUrl;
    }

    public String getAppMavenPom() {
        return appMavenPom;
    }

    public void setAppMavenPom(String appMavenPom) {
        this.appMavenPom = appMavenPom;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getBizDbName() {
        return bizDbName;
    }

    public void setBizDbName(String bizDbName) {
        this.bizDbName = bizDbName;
    }

    public String getBizDbCnname() {
        return bizDbCnname;
    }

    public void setBizDbCnname(String bizDbCnname) {
        this.bizDbCnname = bizDbCnname;
    }

    public String getBizDbDbms() {
        return bizDbDbms;
    }

    public void setBizDbDbms(String bizDbDbms) {
        this.bizDbDbms = bizDbDbms;
    }

    public String getBizDbOption() {
        return bizDbOption;
    }

    public void setBizDbOption(String bizDbOption) {
        this.bizDbOption = bizDbOption;
    }

    public String getRefDbAppid() {
        return refDbAppid;
    }

    public void setRefDbAppid(String refDbAppid) {
        this.refDbAppid = refDbAppid;
    }

    public String getRefDbAppcode() {
        return refDbAppcode;
    }

    public void setRefDbAppcode(String refDbAppcode) {
        this.refDbAppcode = refDbAppcode;
    }

    public String getRefDbAppname() {
        return refDbAppname;
    }

    public void setRefDbAppname(String refDbAppname) {
        this.refDbAppname = refDbAppname;
    }

    public String getRefAppId() {
        return refAppId;
    }

    public void setRefAppId(String refAppId) {
        this.refAppId = refAppId;
    }

    public String getMarketAppId() {
        return marketAppId;
    }

    public void setMarketAppId(String marketAppId) {
        this.marketAppId = marketAppId;
    }

    public String getRefMarketAppid() {
        return refMarketAppid;
    }

    public void setRefMarketAppid(String refMarketAppid) {
        this.refMarketAppid = refMarketAppid;
    }

    public String getLinkedSaas() {
        return linkedSaas;
    }

    public void setLinkedSaas(String linkedSaas) {
        this.linkedSaas = linkedSaas;
    }

    public String getDataMarkFlag() {
        return dataMarkFlag;
    }

    public void setDataMarkFlag(String dataMarkFlag) {
        this.dataMarkFlag = dataMarkFlag;
    }

    /**
     * Independent of dataMarkFlag and dataMarkTime; changing one does not update the others.
     */
    public String getDataMarkStat() {
        return dataMarkStat;
    }

    public void setDataMarkStat(String dataMarkStat) {
        this.dataMarkStat = dataMarkStat;
    }

    public String getDataMarkTime() {
        return dataMarkTime;
    }

    public void setDataMarkTime(String dataMarkTime) {
        this.dataMarkTime = dataMarkTime;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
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

    public String getLastUpdateUser() {
        return lastUpdateUser;
    }

    public void setLastUpdateUser(String lastUpdateUser) {
        this.lastUpdateUser = lastUpdateUser;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
