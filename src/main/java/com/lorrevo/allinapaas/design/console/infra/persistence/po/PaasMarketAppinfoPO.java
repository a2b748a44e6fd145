/*
 * Describes one application entry, carrying its own id and the app id, system id, code and name, a
 * data-standard id and counts, all as mutable fields with pass-through accessors. The subsCode and
 * subsName fields repeat values that PaasMarketSysinfoPO also holds, and dataStdId matches the key
 * field of PaasMarketStdinfoPO, so the objects can be linked on those ids. Nothing here keeps the
 * copied values consistent with their source.
 */
package com.lorrevo.allinapaas.design.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 应用市场应用信息表
 */
public class PaasMarketAppinfoPO extends BaseInfo {

    /**
     * Pins the serialization id; changing it makes instances serialized with the old value
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * marketAppId and appId are held separately and are never checked against each other here.
     */
    private String marketAppId;
    private String appId;
    private String appCode;
    private String appName;
    private String appCategory;
    private String appType;
    private String appAdminType;
    private String appVersion;
    /**
     * subsId, subsCode and subsName are three independent fields; setting one never updates the
     * others.
     */
    private String subsId;
    private String subsCode;
    private String subsName;
    private String refAppId;
    private String dataStdId;
    private String marketType;
    private String industryType;
    /**
     * The three counts are boxed Integers that stay null until set; unboxing a null one in int
     * arithmetic, for example summing them, throws NullPointerException.
     */
    private Integer appTableCount;
    private Integer appIsrvCount;
    private Integer appOsrvCount;
    /**
     * appPublishTime is a String with no enforced format, so ordering entries by it is a text
     * comparison and follows time order only when every value has the same fixed-width layout.
     */
    private String appPublishTime;
    /**
     * The Git URL is stored verbatim; no URL parsing or validation happens here.
     */
    private String marketAppGiturl;
    private String appDesc;
    /**
     * batchSerialNo is kept as a String like the ids, so leading zeros survive and comparisons are
     * textual rather than numeric.
     */
    private String batchSerialNo;

    public String getMarketAppId() {
        return marketAppId;
    }

    public void setMarketAppId(String marketAppId) {
        this.marketAppId = marketAppId;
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

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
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

    public String getRefAppId() {
        return refAppId;
    }

    public void setRefAppId(String refAppId) {
        this.refAppId = refAppId;
    }

    public String getDataStdId() {
        return dataStdId;
    }

    public void setDataStdId(String dataStdId) {
        this.dataStdId = dataStdId;
    }

    public String getMarketType() {
        return marketType;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public String getIndustryType() {
        return industryType;
    }

    public void setIndustryType(String industryType) {
        this.industryType = industryType;
    }

    public Integer getAppTableCount() {
        return appTableCount;
    }

    public void setAppTableCount(Integer appTableCount) {
        this.appTableCount = appTableCount;
    }

    public Integer getAppIsrvCount() {
        return appIsrvCount;
    }

    public void setAppIsrvCount(Integer appIsrvCount) {
        this.appIsrvCount = appIsrvCount;
    }

    public Integer getAppOsrvCount() {
        return appOsrvCount;
    }

    public void setAppOsrvCount(Integer appOsrvCount) {
        this.appOsrvCount = appOsrvCount;
    }

    public String getAppPublishTime() {
        return appPublishTime;
    }

    public void setAppPublishTime(String appPublishTime) {
        this.appPublishTime = appPublishTime;
    }

    public String getMarketAppGiturl() {
        return marketAppGiturl;
    }

    public void setMarketAppGiturl(String marketAppGiturl) {
        this.marketAppGiturl = marketAppGiturl;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public String getBatchSerialNo() {
        return batchSerialNo;
    }

    public void setBatchSerialNo(String batchSerialNo) {
        this.batchSerialNo = batchSerialNo;
    }
}
