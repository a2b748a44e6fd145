/*
 * Carries one check scheme's definition as plain mutable state: eight instance fields with bare
 * getters and setters and no validation. Its schemeNo uses the same name as the field in the rule
 * and result DTOs, which is the only tie to them in this code.
 */
package com.lorrevo.allinapaas.quality.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 校验方案
 */
public class SCheckSchemeDTO extends BaseInfo {

    /**
     * This matters only for Java serialization. A changed value makes earlier streams fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 方案编号
     */
    private String schemeNo;

    /**
     * 方案名称
     */
    private String schemeName;

    /**
     * 校验范围(CheckScope)
     */
    private String schemeScope;

    /**
     * 方案描述
     */
    private String schemeDesc;

    /**
     * 创建人
     */
    private String createUser;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 最后修改人
     */
    private String lastModifyUser;

    /**
     * 最后修改时间
     */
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

    /**
     * Any string is stored. Nothing limits it to a fixed set of scope values.
     */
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

    /**
     * The audit times are text set separately from the creation fields, with no format or ordering
     * enforced.
     */
    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }
}
