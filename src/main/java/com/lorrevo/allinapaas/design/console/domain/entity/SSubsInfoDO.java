/*
 * Carries one system row together with values derived for display and querying. These include
 * identifiers and names; data, load and batch dates; architecture type codes with matching display
 * names; counts of applications, tables, services, components and interfaces; ownership and
 * department fields; Git group settings; environment and role values; field-quality rates; and a
 * favourite flag. Each property is a private field behind a direct getter and setter, with no
 * validation, defaulting or cross-field rules. Any field may therefore be null, and paired fields
 * such as a code and its name agree only if the caller sets both.
 */
package com.lorrevo.allinapaas.design.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.util.List;

/**
 * SSubsInfo
 */
public class SSubsInfoDO extends BaseInfo {

    /**
     * If instances are serialized with Java serialization, keeping this value fixed keeps older
     * serialized data compatible.
     */
    private static final long serialVersionUID = 1L;

    private String subsId;
    private String subsCode;
    private String subsName;
    /**
     * All the dates from here through rsvDate are Strings with no parsing or ordering checks. For
     * example, subsLastDataDate is not forced to fall before subsDataDate.
     */
    private String subsDataDate;
    private String subsLastDataDate;
    private String subsLoadDate;
    private String subsBatDate;
    private String batchIdPrefix;
    private String rsvDate;
    private String rsvState;
    /**
     * A boxed Integer, so an unset order is null. Unboxing it, for example to sort systems, throws
     * a NullPointerException unless null is checked first.
     */
    private Integer orderId;
    /**
     * There are four architecture type codes, archType plus the f, d and m variants, and each is
     * paired further down with a Name field that is set independently.
     */
    private String archType;
    /**
     * Its accessors are getfArchType and setfArchType, with a lowercase f. Under JavaBeans naming
     * rules this keeps the derived property name as fArchType, whereas getFArchType would yield
     * FArchType, so renaming them changes the property name seen by bean-based mapping.
     */
    private String fArchType;
    /**
     * Uses the same lowercase-letter accessor pattern as fArchType, which keeps the bean property
     * name dArchType.
     */
    private String dArchType;
    /**
     * Uses the same lowercase-letter accessor pattern as fArchType, which keeps the bean property
     * name mArchType.
     */
    private String mArchType;
    /**
     * A single value, while solutionTypes further down holds a list. The two are not kept in step
     * by this class.
     */
    private String solutionType;
    /**
     * subsGitGroup and createGitGroup are independent Strings; nothing here requires one to be set
     * when the other is.
     */
    private String subsGitGroup;
    private String createGitGroup;
    /**
     * The five counts from appNum through intfNum are boxed Integers, so a system with no count
     * filled in reads null rather than 0. Add them together only after null checks.
     */
    private Integer appNum;
    private Integer tbNum;
    private Integer srvNum;
    private Integer compNum;
    private Integer intfNum;
    private String tenchDept;
    private String bussDept;
    /**
     * chargeMan and chargeManName are set separately; this class never derives one from the other.
     */
    private String chargeMan;
    private String chargeManName;
    private String docLibraryId;
    private String docLibraryName;
    private String archLevelType;
    private String subsIntro;
    private String subsState;
    private String scopeUse;
    private String serviceUsed;
    private String subsEnname;
    /**
     * Flags such as saasFlag, innerEnv, needDsl, hasCA and favourFlag are Strings rather than
     * booleans. Their allowed values are set by whoever writes them, and null is always a possible
     * extra state.
     */
    private String saasFlag;
    private String innerEnv;
    private String needDsl;
    private String dslId;
    private String dslName;
    /**
     * Ids of linked items, such as dslId, subsGroupId, tfSdkId, envId and comId, are held only as
     * Strings; no referenced object is loaded or checked here.
     */
    private String subsGroupId;
    private String createUser;
    private String createTime;
    private String lastUpdateUser;
    private String lastUpdateTime;
    private String subsType;
    /**
     * cbaCodes, rolenos and envs are single Strings, not lists, unlike solutionTypes and appsList.
     */
    private String cbaCodes;
    private String rolenos;
    private String envs;
    private String tfSdkId;
    /**
     * The Name fields mirror the four architecture type codes. The f, d and m ones follow the same
     * lowercase accessor naming as their codes.
     */
    private String archTypeName;
    private String fArchTypeName;
    private String dArchTypeName;
    private String mArchTypeName;
    /**
     * envId and envName are separate from the envs String above, and none of the three is derived
     * from the others.
     */
    private String envId;
    private String envName;
    private String all;
    /**
     * getSolutionTypes returns this same list reference, not a copy, so adding to the returned
     * list changes this object. setSolutionTypes stores the caller's list the same way.
     */
    private List<String> solutionTypes;
    /**
     * Follows the same sharing rule as solutionTypes: the getter hands out the stored list and the
     * setter keeps the caller's list, so a change made on either side is visible on the other. The
     * list may also be null.
     */
    private List<PaasAppsInfoDO> appsList;
    /**
     * The three rates are carried as Strings, so no range such as 0 to 100 is enforced, and any
     * arithmetic needs parsing first.
     */
    private String fieldCNRate;
    private String fieldStdFlagRate;
    private String fieldMarkFlagRate;
    private String comId;
    /**
     * getHasCA and setHasCA map to the bean property hasCA, because the uppercase CA follows a
     * lowercase has.
     */
    private String hasCA;
    private String menuType;
    private String favourFlag;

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

    public String getfArchType() {
        return fArchType;
    }

    public void setfArchType(String fArchType) {
        this.fArchType = fArchType;
    }

    public String getdArchType() {
        return dArchType;
    }

    public void setdArchType(String dArchType) {
        this.dArchType = dArchType;
    }

    public String getmArchType() {
        return mArchType;
    }

    public void setmArchType(String mArchType) {
        this.mArchType = mArchType;
    }

    public String getSolutionType() {
        return solutionType;
    }

    public void setSolutionType(String solutionType) {
        this.solutionType = solutionType;
    }

    public String getSubsGitGroup() {
        return subsGitGroup;
    }

    public void setSubsGitGroup(String subsGitGroup) {
        this.subsGitGroup = subsGitGroup;
    }

    public String getCreateGitGroup() {
        return createGitGroup;
    }

    public void setCreateGitGroup(String createGitGroup) {
        this.createGitGroup = createGitGroup;
    }

    public Integer getAppNum() {
        return appNum;
    }

    public void setAppNum(Integer appNum) {
        this.appNum = appNum;
    }

    public Integer getTbNum() {
        return tbNum;
    }

    public void setTbNum(Integer tbNum) {
        this.tbNum = tbNum;
    }

    public Integer getSrvNum() {
        return srvNum;
    }

    public void setSrvNum(Integer srvNum) {
        this.srvNum = srvNum;
    }

    public Integer getCompNum() {
        return compNum;
    }

    public void setCompNum(Integer compNum) {
        this.compNum = compNum;
    }

    public Integer getIntfNum() {
        return intfNum;
    }

    public void setIntfNum(Integer intfNum) {
        this.intfNum = intfNum;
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

    public String getDocLibraryName() {
        return docLibraryName;
    }

    public void setDocLibraryName(String docLibraryName) {
        this.docLibraryName = docLibraryName;
    }

    public String getArchLevelType() {
        return archLevelType;
    }

    public void setArchLevelType(String archLevelType) {
        this.archLevelType = archLevelType;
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

    public String getSubsEnname() {
        return subsEnname;
    }

    public void setSubsEnname(String subsEnname) {
        this.subsEnname = subsEnname;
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

    public String getDslName() {
        return dslName;
    }

    public void setDslName(String dslName) {
        this.dslName = dslName;
    }

    public String getSubsGroupId() {
        return subsGroupId;
    }

    public void setSubsGroupId(String subsGroupId) {
        this.subsGroupId = subsGroupId;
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

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getSubsType() {
        return subsType;
    }

    public void setSubsType(String subsType) {
        this.subsType = subsType;
    }

    public String getCbaCodes() {
        return cbaCodes;
    }

    public void setCbaCodes(String cbaCodes) {
        this.cbaCodes = cbaCodes;
    }

    public String getRolenos() {
        return rolenos;
    }

    public void setRolenos(String rolenos) {
        this.rolenos = rolenos;
    }

    public String getEnvs() {
        return envs;
    }

    public void setEnvs(String envs) {
        this.envs = envs;
    }

    public String getTfSdkId() {
        return tfSdkId;
    }

    public void setTfSdkId(String tfSdkId) {
        this.tfSdkId = tfSdkId;
    }

    public String getArchTypeName() {
        return archTypeName;
    }

    public void setArchTypeName(String archTypeName) {
        this.archTypeName = archTypeName;
    }

    public String getfArchTypeName() {
        return fArchTypeName;
    }

    public void setfArchTypeName(String fArchTypeName) {
        this.fArchTypeName = fArchTypeName;
    }

    public String getdArchTypeName() {
        return dArchTypeName;
    }

    public void setdArchTypeName(String dArchTypeName) {
        this.dArchTypeName = dArchTypeName;
    }

    public String getmArchTypeName() {
        return mArchTypeName;
    }

    public void setmArchTypeName(String mArchTypeName) {
        this.mArchTypeName = mArchTypeName;
    }

    public String getEnvId() {
        return envId;
    }

    public void setEnvId(String envId) {
        this.envId = envId;
    }

    public String getEnvName() {
        return envName;
    }

    public void setEnvName(String envName) {
        this.envName = envName;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public List<String> getSolutionTypes() {
        return solutionTypes;
    }

    public void setSolutionTypes(List<String> solutionTypes) {
        this.solutionTypes = solutionTypes;
    }

    public List<PaasAppsInfoDO> getAppsList() {
        return appsList;
    }

    public void setAppsList(List<PaasAppsInfoDO> appsList) {
        this.appsList = appsList;
    }

    public String getFieldCNRate() {
        return fieldCNRate;
    }

    public void setFieldCNRate(String fieldCNRate) {
        this.fieldCNRate = fieldCNRate;
    }

    public String getFieldStdFlagRate() {
        return fieldStdFlagRate;
    }

    public void setFieldStdFlagRate(String fieldStdFlagRate) {
        this.fieldStdFlagRate = fieldStdFlagRate;
    }

    public String getFieldMarkFlagRate() {
        return fieldMarkFlagRate;
    }

    public void setFieldMarkFlagRate(String fieldMarkFlagRate) {
        this.fieldMarkFlagRate = fieldMarkFlagRate;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getHasCA() {
        return hasCA;
    }

    public void setHasCA(String hasCA) {
        this.hasCA = hasCA;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public String getFavourFlag() {
        return favourFlag;
    }

    public void setFavourFlag(String favourFlag) {
        this.favourFlag = favourFlag;
    }
}
