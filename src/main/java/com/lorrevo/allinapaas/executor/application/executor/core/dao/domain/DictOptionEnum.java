/*
 * Carries one dict_option_enum row as plain String properties with getters and setters and no
 * logic. Besides its own optionId, optionCode, optionName, optionEnum and optionRemarks, it holds
 * dictId, dictCode and dictName. Those three are the property names DictOptionInfo uses, plus
 * bizDbName and last-modify audit fields.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * dict_option_enum 表记录
 */
public class DictOptionEnum extends BaseInfo {

    /**
     * Fixed serialization version; changing it makes older serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String optionId;
    /**
     * Same property name as DictOptionInfo.dictId; the value is held here independently, so
     * updating a DictOptionInfo object does not change it.
     */
    private String dictId;
    private String subsId;
    private String appId;
    /**
     * optionCode, optionName and optionEnum are separate Strings; no setter checks that they agree
     * with one another.
     */
    private String optionCode;
    private String optionName;
    private String optionEnum;
    private String optionRemarks;
    /**
     * Named after the last_modify_user and last_modify_time columns that
     * CommonFields.commonFieldNameList lists.
     */
    private String lastModifyUser;
    /**
     * A String, so no date parsing happens here; lexical order matches time order only for
     * fixed-width formats.
     */
    private String lastModifyTime;
    /**
     * Plain text as received; nothing here validates it.
     */
    private String bizDbName;
    /**
     * dictCode and dictName repeat DictOptionInfo property names but are separate copies held on
     * this object; keeping them in step with that record is up to whoever sets them.
     */
    private String dictCode;
    private String dictName;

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

    public String getBizDbName() {
        return bizDbName;
    }

    public void setBizDbName(String bizDbName) {
        this.bizDbName = bizDbName;
    }

    public String getDictCode() {
        return dictCode;
    }

    public void setDictCode(String dictCode) {
        this.dictCode = dictCode;
    }

    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }
}
