/*
 * Data holder for one module row, also used as the base of PaasApptypeCbaPO, which overrides its
 * cbaCode and all accessors. Each field has a getter and setter that read or write it directly
 * with no validation, so null and empty values pass straight through. Flags that take 0 or 1 are
 * held as String rather than boolean or int. The ordering value is the only instance field that is
 * not a String.
 */
package com.lorrevo.allinapaas.admin.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * <p>
 * 组件信息表
 * </p>
 *
 */
public class PaasCbaInfoPO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /**
     * 组件代码
     */
    private String cbaCode;

    /**
     * 组件名称
     */
    private String cbaName;

    /**
     * 组件简写
     */
    private String cbaShort;

    /**
     * 组件标题
     */
    private String cbaTitle;

    /**
     * 组件访问路径
     */
    private String cbaUrl;

    /**
     * 组件排序
     */
    private Integer cbaOrder;

    /**
     * 组件描述
     */
    private String cbaDesc;

    /**
     * 所在组件组代码
     */
    private String cbaGroup;

    /**
     * 组件子分组
     */
    private String cbaSubgroup;

    /**
     * 组件分类
     */
    private String cbaCategory;

    /**
     * 组件类型
     */
    private String cbaType;

    /**
     * 组件概览接口
     */
    private String cbaOverviewInterface;

    /**
     * 组件GIT路径
     */
    private String cbaGitUrl;

    /**
     * 是否安装版本库(0:不安装;1:安装)
     */
    private String cbaInstallFlag;

    /**
     * 是否在创建新系统时创建(0:不创建;1:创建)
     */
    private String cbaCreateAppFlag;

    /**
     * 创建系统接口
     */
    private String cbaAppInterface;

    /**
     * 系统模板ID
     */
    private String cbaRefAppId;

    /**
     * 组件开放标志(0:不开放,本技术体系内使用;1:开放,可以跨技术体系使用)
     */
    private String cbaOpen;

    /**
     * 所属技术体系
     */
    private String subsId;

    /**
     * 当前组件订阅标志
     */
    private String all;

    /**
     * On a PaasApptypeCbaPO instance both of these accessors are overridden, so this field is not
     * the one read or written.
     */
    public void setCbaCode(String cbaCode) {
        this.cbaCode = cbaCode;
    }

    public String getCbaCode() {
        return cbaCode;
    }

    public void setCbaName(String cbaName) {
        this.cbaName = cbaName;
    }

    public String getCbaName() {
        return cbaName;
    }

    public void setCbaShort(String cbaShort) {
        this.cbaShort = cbaShort;
    }

    public String getCbaShort() {
        return cbaShort;
    }

    public void setCbaTitle(String cbaTitle) {
        this.cbaTitle = cbaTitle;
    }

    public String getCbaTitle() {
        return cbaTitle;
    }

    public void setCbaUrl(String cbaUrl) {
        this.cbaUrl = cbaUrl;
    }

    public String getCbaUrl() {
        return cbaUrl;
    }

    /**
     * cbaOrder is a boxed Integer and may be null, so callers that sort or unbox it must handle
     * null; calling intValue() on a null order throws NullPointerException.
     */
    public void setCbaOrder(Integer cbaOrder) {
        this.cbaOrder = cbaOrder;
    }

    public Integer getCbaOrder() {
        return cbaOrder;
    }

    public void setCbaDesc(String cbaDesc) {
        this.cbaDesc = cbaDesc;
    }

    public String getCbaDesc() {
        return cbaDesc;
    }

    /**
     * cbaGroup holds a group code as text, and no lookup here checks that the group exists.
     */
    public void setCbaGroup(String cbaGroup) {
        this.cbaGroup = cbaGroup;
    }

    public String getCbaGroup() {
        return cbaGroup;
    }

    public void setCbaOverviewInterface(String cbaOverviewInterface) {
        this.cbaOverviewInterface = cbaOverviewInterface;
    }

    public String getCbaOverviewInterface() {
        return cbaOverviewInterface;
    }

    /**
     * When the object is a PaasApptypeCbaPO, this getter and setAll are overridden and this field
     * is bypassed.
     */
    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getCbaType() {
        return cbaType;
    }

    public void setCbaType(String cbaType) {
        this.cbaType = cbaType;
    }

    public String getCbaGitUrl() {
        return cbaGitUrl;
    }

    public void setCbaGitUrl(String cbaGitUrl) {
        this.cbaGitUrl = cbaGitUrl;
    }

    public String getCbaSubgroup() {
        return cbaSubgroup;
    }

    public void setCbaSubgroup(String cbaSubgroup) {
        this.cbaSubgroup = cbaSubgroup;
    }

    public String getCbaInstallFlag() {
        return cbaInstallFlag;
    }

    /**
     * Since the flag is a String, a check must compare it against the text "1"; any other value,
     * null included, is stored without complaint.
     */
    public void setCbaInstallFlag(String cbaInstallFlag) {
        this.cbaInstallFlag = cbaInstallFlag;
    }

    public String getCbaCreateAppFlag() {
        return cbaCreateAppFlag;
    }

    /**
     * This flag is stored separately from cbaInstallFlag; nothing here ties creation on new
     * systems to installation.
     */
    public void setCbaCreateAppFlag(String cbaCreateAppFlag) {
        this.cbaCreateAppFlag = cbaCreateAppFlag;
    }

    public String getCbaAppInterface() {
        return cbaAppInterface;
    }

    public void setCbaAppInterface(String cbaAppInterface) {
        this.cbaAppInterface = cbaAppInterface;
    }

    public String getSubsId() {
        return subsId;
    }

    /**
     * subsId ties the module to a technical system as plain text; no link is checked here.
     */
    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getCbaRefAppId() {
        return cbaRefAppId;
    }

    public void setCbaRefAppId(String cbaRefAppId) {
        this.cbaRefAppId = cbaRefAppId;
    }

    public String getCbaOpen() {
        return cbaOpen;
    }

    /**
     * cbaOpen is likewise free text, and the setter accepts values outside the 0/1 pair.
     */
    public void setCbaOpen(String cbaOpen) {
        this.cbaOpen = cbaOpen;
    }

    public String getCbaCategory() {
        return cbaCategory;
    }

    public void setCbaCategory(String cbaCategory) {
        this.cbaCategory = cbaCategory;
    }
}
