/*
 * Facade-side component data mirroring PaasCbaInfoDO field for field, extended by
 * PaasApptypeCbaDTO for application-type links. PaasApptypeCbaServiceImpl pairs that subclass with
 * PaasApptypeCbaDO, so any field added or renamed here needs the same change in PaasCbaInfoDO.
 * Setters store their arguments without validation.
 */
package com.lorrevo.allinapaas.admin.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 组件信息
 */
public class PaasCbaInfoDTO extends BaseInfo {

    /**
     * Applies only to this class; PaasApptypeCbaDTO declares its own.
     */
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
     * cbaCode is the component code that other records, such as PaasSubsCbaDO and PaasSubsToolDO,
     * carry under the same name.
     */
    public String getCbaCode() {
        return cbaCode;
    }

    public void setCbaCode(String cbaCode) {
        this.cbaCode = cbaCode;
    }

    public String getCbaName() {
        return cbaName;
    }

    public void setCbaName(String cbaName) {
        this.cbaName = cbaName;
    }

    public String getCbaShort() {
        return cbaShort;
    }

    public void setCbaShort(String cbaShort) {
        this.cbaShort = cbaShort;
    }

    public String getCbaTitle() {
        return cbaTitle;
    }

    public void setCbaTitle(String cbaTitle) {
        this.cbaTitle = cbaTitle;
    }

    public String getCbaUrl() {
        return cbaUrl;
    }

    public void setCbaUrl(String cbaUrl) {
        this.cbaUrl = cbaUrl;
    }

    /**
     * cbaOrder is a nullable Integer. A client that omits it leaves null, and callers that unbox
     * or sort it must handle that case.
     */
    public Integer getCbaOrder() {
        return cbaOrder;
    }

    public void setCbaOrder(Integer cbaOrder) {
        this.cbaOrder = cbaOrder;
    }

    public String getCbaDesc() {
        return cbaDesc;
    }

    public void setCbaDesc(String cbaDesc) {
        this.cbaDesc = cbaDesc;
    }

    public String getCbaGroup() {
        return cbaGroup;
    }

    public void setCbaGroup(String cbaGroup) {
        this.cbaGroup = cbaGroup;
    }

    public String getCbaSubgroup() {
        return cbaSubgroup;
    }

    public void setCbaSubgroup(String cbaSubgroup) {
        this.cbaSubgroup = cbaSubgroup;
    }

    public String getCbaCategory() {
        return cbaCategory;
    }

    public void setCbaCategory(String cbaCategory) {
        this.cbaCategory = cbaCategory;
    }

    public String getCbaType() {
        return cbaType;
    }

    public void setCbaType(String cbaType) {
        this.cbaType = cbaType;
    }

    /**
     * cbaOverviewInterface and cbaGitUrl are free text; no URL form is checked.
     */
    public String getCbaOverviewInterface() {
        return cbaOverviewInterface;
    }

    public void setCbaOverviewInterface(String cbaOverviewInterface) {
        this.cbaOverviewInterface = cbaOverviewInterface;
    }

    public String getCbaGitUrl() {
        return cbaGitUrl;
    }

    public void setCbaGitUrl(String cbaGitUrl) {
        this.cbaGitUrl = cbaGitUrl;
    }

    /**
     * cbaInstallFlag, cbaCreateAppFlag and cbaOpen carry 0/1 codes as Strings. Other values are
     * not rejected here, so checks should compare against the text "1".
     */
    public String getCbaInstallFlag() {
        return cbaInstallFlag;
    }

    public void setCbaInstallFlag(String cbaInstallFlag) {
        this.cbaInstallFlag = cbaInstallFlag;
    }

    public String getCbaCreateAppFlag() {
        return cbaCreateAppFlag;
    }

    public void setCbaCreateAppFlag(String cbaCreateAppFlag) {
        this.cbaCreateAppFlag = cbaCreateAppFlag;
    }

    /**
     * cbaAppInterface and cbaRefAppId are accepted regardless of cbaCreateAppFlag; the class does
     * not require them when the flag is set.
     */
    public String getCbaAppInterface() {
        return cbaAppInterface;
    }

    public void setCbaAppInterface(String cbaAppInterface) {
        this.cbaAppInterface = cbaAppInterface;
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

    public void setCbaOpen(String cbaOpen) {
        this.cbaOpen = cbaOpen;
    }

    /**
     * subsId and cbaOpen are stored side by side, but this class enforces no rule between them.
     */
    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    /**
     * all shares its name with join-result fields elsewhere but holds a different kind of value
     * here; it is never computed from other fields of this class.
     */
    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }
}
