/*
 * Holds a view of one app centred on its business database: app and subs identifiers and names,
 * app type and category, the bizDb name, bizDbCnname, DBMS and option, the refDb app's id, code
 * and name, and a reference count. All sixteen fields appear in PaasAppsInfoDTO with the same
 * names and types, so values pass between the two by matching getters and setters; neither class
 * converts to the other. No field is validated.
 */
package com.lorrevo.allinapaas.design.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 数据库应用信息
 */
public class PaasAppsInfoDBDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String appId;
    private String subsId;
    private String subsCode;
    private String subsName;
    private String appCode;
    private String appName;
    private String appType;
    private String appCategory;
    private String bizDbName;
    private String bizDbCnname;
    /**
     * bizDbDbms and bizDbOption are free Strings; no set of allowed values is enforced here.
     */
    private String bizDbDbms;
    private String bizDbOption;
    /**
     * The three refDb fields have separate setters, so nothing here keeps the id, code and name in
     * step; updating one leaves the others as they were.
     */
    private String refDbAppid;
    private String refDbAppcode;
    private String refDbAppname;
    /**
     * Integer count that stays null until set; callers adding or comparing it must check for null
     * first, since unboxing null throws NullPointerException.
     */
    private Integer refAppNum;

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

    public Integer getRefAppNum() {
        return refAppNum;
    }

    public void setRefAppNum(Integer refAppNum) {
        this.refAppNum = refAppNum;
    }
}
