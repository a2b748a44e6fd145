/*
 * Carries one dict_option_info row as nine String properties with getters and setters and no
 * logic. dictId, dictCode and dictName use the same property names as DictOptionEnum. The create
 * and last-modify pairs mirror column names listed in CommonFields.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * dict_option_info 表记录
 */
public class DictOptionInfo extends BaseInfo {

    /**
     * Fixed serialization version; changing it makes older serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String dictId;
    /**
     * subsId and appId are independent Strings; nothing here checks that the app belongs to the
     * subs value.
     */
    private String subsId;
    private String appId;
    /**
     * Not tied to dictId by any check; both are set separately.
     */
    private String dictCode;
    private String dictName;
    /**
     * createUser, createTime, lastModifyUser and lastModifyTime correspond to create_user,
     * create_time, last_modify_user and last_modify_time in CommonFields.commonFieldNameList.
     */
    private String createUser;
    /**
     * Kept as a String, so this class does no date parsing or time zone conversion.
     */
    private String createTime;
    private String lastModifyUser;
    private String lastModifyTime;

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
