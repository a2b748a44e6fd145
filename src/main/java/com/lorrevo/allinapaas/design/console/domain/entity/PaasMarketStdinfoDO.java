/*
 * Describes a data standard as listed in a market: its identity, version, publish value,
 * repository location, three content counts, and the industry, system and market application it is
 * associated with. It is a plain mutable bean with no logic, so every field starts as null and
 * holds exactly what its setter received.
 */
package com.lorrevo.allinapaas.design.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 应用市场数据标准信息表
 */
public class PaasMarketStdinfoDO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String dataStdId;
    private String dataStdCode;
    private String dataStdName;
    private String dataStdVersion;
    /**
     * dataStdPublish is free text, not interpreted or checked here.
     */
    private String dataStdPublish;
    private String dataStdGiturl;
    /**
     * The item, option and enum counts are boxed Integers stored as given. Nothing sums or checks
     * them, so a negative or null count is kept, and unboxing a null count throws
     * NullPointerException.
     */
    private Integer dataItemCount;
    private Integer dataOptionCount;
    private Integer dataEnumCount;
    private String industryType;
    private String subsId;
    /**
     * marketAppId links back to a market application by value only, and no application object is
     * held. Nothing here checks that the id matches any listing, so the standard and the
     * application can be changed separately.
     */
    private String marketAppId;

    public String getDataStdId() {
        return dataStdId;
    }

    public void setDataStdId(String dataStdId) {
        this.dataStdId = dataStdId;
    }

    public String getDataStdCode() {
        return dataStdCode;
    }

    public void setDataStdCode(String dataStdCode) {
        this.dataStdCode = dataStdCode;
    }

    public String getDataStdName() {
        return dataStdName;
    }

    public void setDataStdName(String dataStdName) {
        this.dataStdName = dataStdName;
    }

    public String getDataStdVersion() {
        return dataStdVersion;
    }

    public void setDataStdVersion(String dataStdVersion) {
        this.dataStdVersion = dataStdVersion;
    }

    public String getDataStdPublish() {
        return dataStdPublish;
    }

    public void setDataStdPublish(String dataStdPublish) {
        this.dataStdPublish = dataStdPublish;
    }

    public String getDataStdGiturl() {
        return dataStdGiturl;
    }

    public void setDataStdGiturl(String dataStdGiturl) {
        this.dataStdGiturl = dataStdGiturl;
    }

    public Integer getDataItemCount() {
        return dataItemCount;
    }

    public void setDataItemCount(Integer dataItemCount) {
        this.dataItemCount = dataItemCount;
    }

    public Integer getDataOptionCount() {
        return dataOptionCount;
    }

    public void setDataOptionCount(Integer dataOptionCount) {
        this.dataOptionCount = dataOptionCount;
    }

    public Integer getDataEnumCount() {
        return dataEnumCount;
    }

    public void setDataEnumCount(Integer dataEnumCount) {
        this.dataEnumCount = dataEnumCount;
    }

    public String getIndustryType() {
        return industryType;
    }

    public void setIndustryType(String industryType) {
        this.industryType = industryType;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getMarketAppId() {
        return marketAppId;
    }

    public void setMarketAppId(String marketAppId) {
        this.marketAppId = marketAppId;
    }
}
