/*
 * Holds eight String values for one check scheme, with a getter and setter each and no other
 * logic. SCheckRule instances refer to it through the same schemeNo field, but this class keeps no
 * list of its rules and cannot see them. Nothing here enforces a format or uniqueness for
 * schemeNo.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * s_check_scheme 表记录
 */
public class SCheckScheme extends BaseInfo {

    /**
     * Pins the serialization version to 1L.
     */
    private static final long serialVersionUID = 1L;

    private String schemeNo;
    private String schemeName;
    /**
     * schemeScope is a free String. No allowed values are checked here.
     */
    private String schemeScope;
    private String schemeDesc;
    private String createUser;
    /**
     * The audit times are kept as raw Strings, and nothing here parses them.
     */
    private String createTime;
    private String lastModifyUser;
    private String lastModifyTime;

    public String getSchemeNo() {
        return schemeNo;
    }

    public void setSchemeNo(String schemeNo) {
        this.schemeNo = schemeNo;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public String getSchemeScope() {
        return schemeScope;
    }

    public void setSchemeScope(String schemeScope) {
        this.schemeScope = schemeScope;
    }

    public String getSchemeDesc() {
        return schemeDesc;
    }

    public void setSchemeDesc(String schemeDesc) {
        this.schemeDesc = schemeDesc;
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
