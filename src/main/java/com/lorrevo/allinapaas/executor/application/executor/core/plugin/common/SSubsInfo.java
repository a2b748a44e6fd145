/*
 * Carries one subsystem record as plain mutable fields, one field per column of the record. Each
 * field has a matching getter and setter that only read or assign it, with no validation,
 * conversion or side effects. Callers fill it through the setters and read it back through the
 * getters, in any order. Anything the class adds beyond these fields comes from BaseInfo.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.common;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * s_subs_info 表记录
 */
public class SSubsInfo extends BaseInfo {

    /**
     * Pins the Java serialization version id at 1 rather than letting it be computed from the
     * class shape, so adding or removing fields does not by itself change the id.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field starts as null and stays null until its setter runs, so readers must handle null
     * for any column that was never filled.
     */
    private String subsId;
    private String subsCode;
    private String subsName;
    private String subsEnname;
    private String subsIntro;
    private String subsState;
    private String subsType;
    private String solutionType;
    /**
     * Kept as a boxed Integer so an absent value can be null; unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer orderId;
    private String archType;
    /**
     * Because of how JavaBeans names properties, getFArchType exposes a property named "FArchType"
     * rather than "fArchType". Introspection-based mappers and field-based mappers can therefore
     * disagree on this name, and the same holds for dArchType and mArchType.
     */
    private String fArchType;
    private String dArchType;
    private String mArchType;
    private String archLevelType;
    private String subsGitGroup;
    private String tenchDept;
    private String bussDept;
    private String chargeMan;
    private String chargeManName;
    private String docLibraryId;
    private String scopeUse;
    private String serviceUsed;
    /**
     * The flag-like columns here and below, such as saasFlag, needDsl and hasCA, are held as
     * Strings, not booleans, and no allowed set of values is enforced by this class.
     */
    private String saasFlag;
    private String innerEnv;
    private String needDsl;
    private String dslId;
    private String tfSdkId;
    private String comId;
    private String hasCA;
    /**
     * All date columns are held as raw text with no parsing, so no format or range is checked
     * here. Any comparison or arithmetic on them is left to callers.
     */
    private String subsDataDate;
    private String subsLastDataDate;
    private String subsLoadDate;
    private String subsBatDate;
    private String batchIdPrefix;
    private String rsvDate;
    private String rsvState;
    /**
     * These audit columns are ordinary settable strings; nothing in this class fills them in
     * automatically.
     */
    private String createUser;
    private String createTime;
    private String lastUpdateUser;
    private String lastUpdateTime;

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

    public String getSubsEnname() {
        return subsEnname;
    }

    public void setSubsEnname(String subsEnname) {
        this.subsEnname = subsEnname;
    }

    public String getSubsIntro() {
        return subsIntro;
    }

    public void setSubsIntro(String subsIntro) {
        this.subsIntro = subsIntro;
    }

    public String getSubsState() {
        return subsState;
    }

    public void setSubsState(String subsState) {
        this.subsState = subsState;
    }

    public String getSubsType() {
        return subsType;
    }

    public void setSubsType(String subsType) {
        this.subsType = subsType;
    }

    public String getSolutionType() {
        return solutionType;
    }

    public void setSolutionType(String solutionType) {
        this.solutionType = solutionType;
    }

    /**
     * Returns the stored reference as is and may return null.
     */
    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public String getArchType() {
        return archType;
    }

    public void setArchType(String archType) {
        this.archType = archType;
    }

    /**
     * The second letter is uppercase, so the bean property name derived from this getter keeps its
     * leading capital: "FArchType".
     */
    public String getFArchType() {
        return fArchType;
    }

    public void setFArchType(String fArchType) {
        this.fArchType = fArchType;
    }

    /**
     * Derives the property name "DArchType" by the same naming rule as getFArchType.
     */
    public String getDArchType() {
        return dArchType;
    }

    public void setDArchType(String dArchType) {
        this.dArchType = dArchType;
    }

    /**
     * Derives the property name "MArchType" by the same naming rule as getFArchType.
     */
    public String getMArchType() {
        return mArchType;
    }

    public void setMArchType(String mArchType) {
        this.mArchType = mArchType;
    }

    public String getArchLevelType() {
        return archLevelType;
    }

    public void setArchLevelType(String archLevelType) {
        this.archLevelType = archLevelType;
    }

    public String getSubsGitGroup() {
        return subsGitGroup;
    }

    public void setSubsGitGroup(String subsGitGroup) {
        this.subsGitGroup = subsGitGroup;
    }

    public String getTenchDept() {
        return tenchDept;
    }

    public void setTenchDept(String tenchDept) {
        this.tenchDept = tenchDept;
    }

    public String getBussDept() {
        return bussDept;
    }

    public void setBussDept(String bussDept) {
        this.bussDept = bussDept;
    }

    public String getChargeMan() {
        return chargeMan;
    }

    public void setChargeMan(String chargeMan) {
        this.chargeMan = chargeMan;
    }

    public String getChargeManName() {
        return chargeManName;
    }

    public void setChargeManName(String chargeManName) {
        this.chargeManName = chargeManName;
    }

    public String getDocLibraryId() {
        return docLibraryId;
    }

    public void setDocLibraryId(String docLibraryId) {
        this.docLibraryId = docLibraryId;
    }

    public String getScopeUse() {
        return scopeUse;
    }

    public void setScopeUse(String scopeUse) {
        this.scopeUse = scopeUse;
    }

    public String getServiceUsed() {
        return serviceUsed;
    }

    public void setServiceUsed(String serviceUsed) {
        this.serviceUsed = serviceUsed;
    }

    public String getSaasFlag() {
        return saasFlag;
    }

    public void setSaasFlag(String saasFlag) {
        this.saasFlag = saasFlag;
    }

    public String getInnerEnv() {
        return innerEnv;
    }

    public void setInnerEnv(String innerEnv) {
        this.innerEnv = innerEnv;
    }

    public String getNeedDsl() {
        return needDsl;
    }

    public void setNeedDsl(String needDsl) {
        this.needDsl = needDsl;
    }

    public String getDslId() {
        return dslId;
    }

    public void setDslId(String dslId) {
        this.dslId = dslId;
    }

    public String getTfSdkId() {
        return tfSdkId;
    }

    public void setTfSdkId(String tfSdkId) {
        this.tfSdkId = tfSdkId;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    /**
     * The getter and the field share the name hasCA, so bean and field-based mapping both see
     * "hasCA".
     */
    public String getHasCA() {
        return hasCA;
    }

    public void setHasCA(String hasCA) {
        this.hasCA = hasCA;
    }

    /**
     * Returns the text exactly as it was last set, with no defaulting when it is null.
     */
    public String getSubsDataDate() {
        return subsDataDate;
    }

    public void setSubsDataDate(String subsDataDate) {
        this.subsDataDate = subsDataDate;
    }

    public String getSubsLastDataDate() {
        return subsLastDataDate;
    }

    public void setSubsLastDataDate(String subsLastDataDate) {
        this.subsLastDataDate = subsLastDataDate;
    }

    public String getSubsLoadDate() {
        return subsLoadDate;
    }

    public void setSubsLoadDate(String subsLoadDate) {
        this.subsLoadDate = subsLoadDate;
    }

    public String getSubsBatDate() {
        return subsBatDate;
    }

    public void setSubsBatDate(String subsBatDate) {
        this.subsBatDate = subsBatDate;
    }

    public String getBatchIdPrefix() {
        return batchIdPrefix;
    }

    /**
     * Stores the prefix unchanged; no trimming or length check is applied before it is used
     * elsewhere.
     */
    public void setBatchIdPrefix(String batchIdPrefix) {
        this.batchIdPrefix = batchIdPrefix;
    }

    public String getRsvDate() {
        return rsvDate;
    }

    public void setRsvDate(String rsvDate) {
        this.rsvDate = rsvDate;
    }

    public String getRsvState() {
        return rsvState;
    }

    public void setRsvState(String rsvState) {
        this.rsvState = rsvState;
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

    public String getLastUpdateUser() {
        return lastUpdateUser;
    }

    public void setLastUpdateUser(String lastUpdateUser) {
        this.lastUpdateUser = lastUpdateUser;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Like every setter here, this one accepts null and simply overwrites the previous value, so a
     * partial update through setters clears nothing else.
     */
    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
