/*
 * Plain data holder for the home page overview, carrying a system's id, code, name, state and
 * responsible person together with an app id and an app count, each exposed through a getter and
 * setter pair with no validation.
 */
package com.lorrevo.allinapaas.portal.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 首页概览
 */
public class HomePageDO extends BaseInfo {

    /**
     * Serialization version id used by Java serialization to check class compatibility.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 系统编号
     */
    private String subsId;

    /**
     * 系统编码
     */
    private String subsCode;

    /**
     * 系统名称
     */
    private String subsName;

    /**
     * 系统状态
     */
    private String subsState;

    /**
     * 负责人
     */
    private String chargeManName;

    /**
     * 应用编号
     */
    private String appId;

    /**
     * 应用数
     */
    private Integer appNum;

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

    public String getSubsState() {
        return subsState;
    }

    public void setSubsState(String subsState) {
        this.subsState = subsState;
    }

    public String getChargeManName() {
        return chargeManName;
    }

    public void setChargeManName(String chargeManName) {
        this.chargeManName = chargeManName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * appNum is an Integer, so it is null when no count was set, and unboxing it then throws.
     */
    public Integer getAppNum() {
        return appNum;
    }

    public void setAppNum(Integer appNum) {
        this.appNum = appNum;
    }
}
