/*
 * Holds one table name in several forms (raw lower and upper case, camel case with a lower or
 * upper first letter, a short form and the name split into parts) plus its display name. Every
 * form is supplied by a caller and none is derived from another here, so they can disagree. The
 * one piece of logic is in getCnName, which falls back to the upper-case raw name when no display
 * name was set.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.zcpaas.domain;

import java.util.List;

/**
 * 表信息类
 * <br/>
 * 包含表的一些关键信息，比如去掉下划线后的表名 表中文名等等
 */
public class TableInfo {

    /**
     * 原始的表名称，小写形式,比如p_ln_acct_loan
     */
    private String originalNameLower;
    /**
     * 原始的表名称，大写形式,比如P_LN_ACCT_LOAN
     */
    private String originalNameUpper;

    /**
     * 带驼峰的表名称首字母小写，比如pLnAcctLoan
     */
    private String humpTypeNameFirstLower;
    /**
     * 驼峰的表名称首字母大写，比如PLnAcctLoan
     */
    private String humpTypeNameFirstUpper;

    /**
     * 表中文名称，加了其它额外信息以";"隔开
     */
    private String cnName;

    /**
     * 缩略表名，比如贷款账户信息表t_ln_acct_loan的a_loan
     */
    private String shortNameLower;

    /**
     * 名称分隔后的列表 ，比如原始的p_ln_acct_loan
     * 变成后的list中元素是p,ln,acct,loan
     */
    private List<String> nameSplits;

    public String getOriginalNameLower() {
        return originalNameLower;
    }

    public void setOriginalNameLower(String originalNameLower) {
        this.originalNameLower = originalNameLower;
    }

    public String getOriginalNameUpper() {
        return originalNameUpper;
    }

    public void setOriginalNameUpper(String originalNameUpper) {
        this.originalNameUpper = originalNameUpper;
    }

    public String getHumpTypeNameFirstLower() {
        return humpTypeNameFirstLower;
    }

    public void setHumpTypeNameFirstLower(String humpTypeNameFirstLower) {
        this.humpTypeNameFirstLower = humpTypeNameFirstLower;
    }

    public String getHumpTypeNameFirstUpper() {
        return humpTypeNameFirstUpper;
    }

    public void setHumpTypeNameFirstUpper(String humpTypeNameFirstUpper) {
        this.humpTypeNameFirstUpper = humpTypeNameFirstUpper;
    }

    /**
     * 中文名为空时以大写的原始表名代替
     */
    public String getCnName() {
        // Null and the empty string both count as unset: with cnName "" and originalNameUpper
        // "P_LN_ACCT_LOAN" the result is "P_LN_ACCT_LOAN"; a blank such as " " is returned as is,
        // and if both are unset the result is null.
        if (this.cnName != null && !"".equals(this.cnName))
            return this.cnName;
        else
            return originalNameUpper;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getShortNameLower() {
        return shortNameLower;
    }

    public void setShortNameLower(String shortNameLower) {
        this.shortNameLower = shortNameLower;
    }

    /**
     * Returns the list that was set, not a copy, so changes made through it show in this object.
     */
    public List<String> getNameSplits() {
        return nameSplits;
    }

    public void setNameSplits(List<String> nameSplits) {
        this.nameSplits = nameSplits;
    }
}
