/*
 * Carries one system (subs) record between the console client interfaces and their callers. It
 * holds identity, batch and reserve dates, architecture codes with their display names, the Git
 * group, counts of apps, tables, services, components and interfaces, departments, DSL and
 * environment links, and audit fields. All state is plain mutable fields behind getters and
 * setters with no validation, so any field may be null, and callers fill only what a given query
 * or form needs. The one computed value is diffPrefix, derived from subsId, and toString prints a
 * fixed subset of the fields.
 */
package com.lorrevo.allinapaas.design.console.facade.dto;

import com.lorrevo.allinapaas.design.console.types.SubsState;
import com.lorrevo.allinapaas.design.console.types.SubsType;
import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.util.List;

/**
 * 系统信息表 实体类
 *
 */
public class SSubsInfoDTO extends BaseInfo {

	/**
	 * Fixed serialization version; changing it makes previously serialized instances unreadable by
	 * this class.
	 */
	private static final long serialVersionUID = 1L;

	@Describe(value = "系统编号")
	private String subsId;
	@Describe(value = "系统简称")
	private String subsCode;
	@Describe(value = "系统名称")
	private String subsName;
	/**
	 * All date-like fields here are Strings, so no format or ordering is enforced; any parsing or
	 * comparison is left to whoever reads them.
	 */
	private String subsDataDate;
	private String subsLastDataDate;
	private String subsLoadDate;
	private String subsBatDate;
	private String batchIdPrefix;
	private String rsvDate;
	private String rsvState;
	/**
	 * Boxed Integer, so an unset order is null rather than 0.
	 * SSubsInfoPortalService.querySSubsInfoMaxOrder returns the same Integer type.
	 */
	private Integer orderId;
	private String archType;
	/**
	 * Each of the f/d/m arch codes pairs with a *Name field further down. The code and its name
	 * are set independently, and nothing keeps them in step.
	 */
	private String fArchType;
	private String dArchType;
	private String mArchType;
	@Describe(value = "系统分类")
	private String solutionType;//分区代码--带有解决方案的含义---如零售业务，对公业务等业务分类----
	@Describe(value = "系统仓库组")
    private String subsGitGroup;//是关于仓库组的（GroupName）
    private String createGitGroup;
	/**
	 * The count fields are boxed Integers, so null stays distinct from a real count of 0.
	 */
	private Integer appNum;
	private Integer tbNum;
    private Integer srvNum;
    private Integer compNum;
    private Integer intfNum;
	/**
	 * Department and owner fields are free-form Strings. chargeMan and chargeManName are
	 * independent, so setting one does not fill the other.
	 */
	private String tenchDept;
	private String bussDept;
	private String chargeMan;
	private String chargeManName;//根据登录用户去查询chargeManName
	private String docLibraryId;
	private String docLibraryName;
	private String archLevelType;
	@Describe(value = "系统简介")
    private String subsIntro;
	/**
	 * setSubsState stores any String without checking it against SubsState.
	 */
	@Describe(value = "系统状态",type = SubsState.class)
    private String subsState;
    private String scopeUse;
    private String serviceUsed;
    private String subsEnname;
    /**
     * Flags such as saasFlag, innerEnv and needDsl are Strings rather than booleans. Their
     * accepted values are therefore decided by the code that writes them, not by this class.
     */
    private String saasFlag;
    private String innerEnv;
    private String needDsl;
    private String dslId;
    private String dslName;

    /**
     * The audit fields (creator, creation time, last updater and last update time) are plain
     * Strings set by callers; nothing in this class stamps them.
     */
    private String subsGroupId;
    private String createUser;
    private String createTime;
    private String lastUpdateUser;
    private String lastUpdateTime;
    @Describe(value = "系统类型",type = SubsType.class)
    private String subsType;
    /**
     * cbaCodes, rolenos and envs have plural names but are single Strings; the class never splits
     * or validates them.
     */
    private String cbaCodes;
    private String rolenos;
    private String envs;

	private String tfSdkId;
	private String archTypeName;
	private String fArchTypeName;
	private String dArchTypeName;
	private String mArchTypeName;

	/**
	 * envId and envName describe a single environment, kept separate from the envs String above.
	 */
	private String envId;
	private String envName;

	/**
	 * all is exposed through getAll and setAll like any other field; this class gives it no
	 * special meaning.
	 */
	private String all;

	// 解决方案集合
	private List<String> solutionTypes;


	/**
	 * setAppsList and setSolutionTypes store the caller's list reference as is, and the getters
	 * return that same list. Changes made on either side are visible on the other, and null is
	 * allowed.
	 */
	private List<PaasAppsInfoDTO> appsList;
    //软需测算
    private String fieldCNRate;
    /**
     * The three rate fields are Strings, so any number formatting or percentage sign comes from
     * the writer.
     */
    private String fieldStdFlagRate;
    private String fieldMarkFlagRate;

    private String comId;//移动CID
	private String hasCA;//是否已经生成CA

	/**
	 * menuType and favourFlag have no defaults, so both are null on a new instance.
	 */
	private String menuType;
	private String favourFlag;

	/**
	 * 差异打标前缀
	 * @return
	 */
	public String diffPrefix() {
		// Reads subsId through the getter at call time; nothing is cached, so the prefix follows
		// later setSubsId calls.
		String id = this.getSubsId();
		// Prepends "#" to the id. For example, subsId "S0001" gives "#S0001", and an unset subsId
		// gives "#null" because %s prints null as the text null.
		return String.format("#%s", id);
	}
    public String getArchType() {
        return archType;
    }

    public void setArchType(String archType) {
        this.archType = archType;
    }

	public void setSubsId(String subsId) {
		this.subsId = subsId;
	}

	public String getSubsId() {
		return subsId;
	}

	public void setSubsCode(String subsCode) {
		this.subsCode = subsCode;
	}

	public String getSubsCode() {
		return subsCode;
	}

	public void setSubsName(String subsName) {
		this.subsName = subsName;
	}

	public String getSubsName() {
		return subsName;
	}

	public void setSubsDataDate(String subsDataDate) {
		this.subsDataDate = subsDataDate;
	}

	public String getSubsDataDate() {
		return subsDataDate;
	}

	public void setSubsLastDataDate(String subsLastDataDate) {
		this.subsLastDataDate = subsLastDataDate;
	}

	public String getSubsLastDataDate() {
		return subsLastDataDate;
	}

	public void setSubsLoadDate(String subsLoadDate) {
		this.subsLoadDate = subsLoadDate;
	}

	public String getSubsLoadDate() {
		return subsLoadDate;
	}

	public void setSubsBatDate(String subsBatDate) {
		this.subsBatDate = subsBatDate;
	}

	public String getSubsBatDate() {
		return subsBatDate;
	}

	public void setBatchIdPrefix(String batchIdPrefix) {
		this.batchIdPrefix = batchIdPrefix;
	}

	public String getBatchIdPrefix() {
		return batchIdPrefix;
	}

	public void setRsvDate(String rsvDate) {
		this.rsvDate = rsvDate;
	}

	public String getRsvDate() {
		return rsvDate;
	}

	public void setRsvState(String rsvState) {
		this.rsvState = rsvState;
	}

	public String getRsvState() {
		return rsvState;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	/**
	 * Prints only subsCode through rsvState. subsId, the counts and all later fields are left out,
	 * so log lines built from it do not show a record's id.
	 */
	@Override
	public String toString() {
		return "SSubsInfoDTO{" +
				"subsCode='" + subsCode + '\'' +
				", subsName='" + subsName + '\'' +
				", subsDataDate='" + subsDataDate + '\'' +
				", subsLastDataDate='" + subsLastDataDate + '\'' +
				", subsLoadDate='" + subsLoadDate + '\'' +
				", subsBatDate='" + subsBatDate + '\'' +
				", batchIdPrefix='" + batchIdPrefix + '\'' +
				", rsvDate='" + rsvDate + '\'' +
				", rsvState='" + rsvState + '\'' +
				'}';
	}

	public String getAll() {
		return all;
	}

	public void setAll(String all) {
		this.all = all;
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

    /**
     * One-line accessors for createGitGroup. It sits beside subsGitGroup, but the two Git group
     * fields are independent of each other.
     */
    public String getCreateGitGroup() { return createGitGroup; }

    public void setCreateGitGroup(String createGitGroup) { this.createGitGroup = createGitGroup; }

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

	public List<PaasAppsInfoDTO> getAppsList() {
		return appsList;
	}

	public void setAppsList(List<PaasAppsInfoDTO> appsList) {
		this.appsList = appsList;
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

    public String getSubsIntro() { return subsIntro; }

    public void setSubsIntro(String subsIntro) { this.subsIntro = subsIntro; }

    public String getSubsState() { return subsState; }

    public void setSubsState(String subsState) { this.subsState = subsState; }

    public String getScopeUse() { return scopeUse; }

    public void setScopeUse(String scopeUse) { this.scopeUse = scopeUse; }

    public String getServiceUsed() { return serviceUsed; }

    public void setServiceUsed(String serviceUsed) { this.serviceUsed = serviceUsed; }

    public String getSubsEnname() { return subsEnname; }

    public void setSubsEnname(String subsEnname) { this.subsEnname = subsEnname; }

	/**
	 * These accessors keep the field's lowercase first letter (getfArchType, not getFArchType), so
	 * callers must use this exact spelling.
	 */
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

	public List<String> getSolutionTypes() {
		return solutionTypes;
	}

	public void setSolutionTypes(List<String> solutionTypes) {
		this.solutionTypes = solutionTypes;
	}

	public String getCbaCodes() {
		return cbaCodes;
	}

	public void setCbaCodes(String cbaCodes) {
		this.cbaCodes = cbaCodes;
	}

	public String getSaasFlag() {
		return saasFlag;
	}

	public void setSaasFlag(String saasFlag) {
		this.saasFlag = saasFlag;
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

	public String getInnerEnv() {
		return innerEnv;
	}

	public void setInnerEnv(String innerEnv) {
		this.innerEnv = innerEnv;
	}

	public String getRolenos() {
		return rolenos;
	}

	public void setRolenos(String rolenos) {
		this.rolenos = rolenos;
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

	public String getChargeManName() {
		return chargeManName;
	}

	public void setChargeManName(String chargeManName) {
		this.chargeManName = chargeManName;
	}

	public String getEnvs() {
		return envs;
	}

	public void setEnvs(String envs) {
		this.envs = envs;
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

	public String getMenuType() {
		return menuType;
	}

	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}

	/**
	 * Returns the stored String unchanged; it is not converted to or checked against SubsType.
	 */
	public String getSubsType() {
		return subsType;
	}

	public void setSubsType(String subsType) {
		this.subsType = subsType;
	}

	public String getFavourFlag() {
		return favourFlag;
	}

	/**
	 * Stores the flag as given. An instance carries favourFlag only if the producing query or
	 * caller sets it.
	 */
	public void setFavourFlag(String favourFlag) {
		this.favourFlag = favourFlag;
	}
}
