/*
 * Holds six String values for one subsystem entry with plain accessors and no validation. subsCode
 * and subsName are stored alongside subsId without any check that they match.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * paas_market_sysinfo 表记录
 */
public class PaasMarketSysinfo extends BaseInfo {

    /**
     * Serialization version pinned to 1L.
     */
    private static final long serialVersionUID = 1L;

    private String subsId;
    private String subsCode;
    private String subsName;
    private String subsIntro;
    /**
     * marketType and industryType are free Strings. No allowed values are enforced here.
     */
    private String marketType;
    private String industryType;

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

    public String getSubsIntro() {
        return subsIntro;
    }

    public void setSubsIntro(String subsIntro) {
        this.subsIntro = subsIntro;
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
}
