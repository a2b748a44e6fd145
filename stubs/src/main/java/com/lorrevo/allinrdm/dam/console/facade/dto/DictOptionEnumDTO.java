/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (数据字典枚举项).
 */
package com.lorrevo.allinrdm.dam.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 数据字典枚举项
 */
public class DictOptionEnumDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String optionId;

    private String dictId;

    private String subsId;

    private String appId;

    private String optionCode;

    private String optionName;

    private String optionEnum;

    private String optionRemarks;

    private String lastModifyUser;

    private String lastModifyTime;

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getDictId() {
        return dictId;
    }

    public void setDictId(String dictId) {
        this.dictId = dictId;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOptionCode() {
        return optionCode;
    }

    public void setOptionCode(String optionCode) {
        this.optionCode = optionCode;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public String getOptionEnum() {
        return optionEnum;
    }

    public void setOptionEnum(String optionEnum) {
        this.optionEnum = optionEnum;
    }

    public String getOptionRemarks() {
        return optionRemarks;
    }

    public void setOptionRemarks(String optionRemarks) {
        this.optionRemarks = optionRemarks;
    }

    public String getLastModifyUser() {
        return lastModifyUser;
    }

    public void setLastModifyUser(String lastModifyUser) {
        this.lastModifyUser = lastModifyUser;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }
}
