/*
 * Carries a component-import subtask on top of the common task fields from PaasTaskInfoDTO. It
 * names the importing app by code and name, and the component by number, owning system, name and
 * dependency mode. It also records the page import mode, the package prefix, and the front-end
 * app's number and code. Every field is a string held as set, and none is derived from another.
 */
package com.lorrevo.allinapaas.portal.console.facade.dto;

/**
 * 组件引入子任务
 */
public class PaasTaskComimportDTO extends PaasTaskInfoDTO {

    /**
     * Pinned at 1 so that, where Java serialization applies, the stream version is not derived
     * from the class shape. Adding or removing fields keeps older streams readable, and fields
     * absent from a stream read back as null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 应用编码
     */
    private String appCode;

    /**
     * 应用名称
     */
    private String appName;

    /**
     * 组件编号
     */
    private String comId;

    /**
     * 组件所属系统编号
     */
    private String comSubsId;

    /**
     * 组件名称
     */
    private String comName;

    /**
     * 组件依赖方式
     */
    private String comDependType;

    /**
     * 页面引入方式
     */
    private String pageImportType;

    /**
     * 包前缀
     */
    private String packagePrefix;

    /**
     * 前端应用编号
     */
    private String frontAppId;

    /**
     * 前端应用编码
     */
    private String frontAppCode;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getComSubsId() {
        return comSubsId;
    }

    /**
     * The component's owning system is held apart from the inherited subsId, so the two can
     * differ, and neither setter touches the other.
     */
    public void setComSubsId(String comSubsId) {
        this.comSubsId = comSubsId;
    }

    public String getComName() {
        return comName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public String getComDependType() {
        return comDependType;
    }

    public void setComDependType(String comDependType) {
        this.comDependType = comDependType;
    }

    public String getPageImportType() {
        return pageImportType;
    }

    public void setPageImportType(String pageImportType) {
        this.pageImportType = pageImportType;
    }

    public String getPackagePrefix() {
        return packagePrefix;
    }

    public void setPackagePrefix(String packagePrefix) {
        this.packagePrefix = packagePrefix;
    }

    public String getFrontAppId() {
        return frontAppId;
    }

    public void setFrontAppId(String frontAppId) {
        this.frontAppId = frontAppId;
    }

    public String getFrontAppCode() {
        return frontAppCode;
    }

    public void setFrontAppCode(String frontAppCode) {
        this.frontAppCode = frontAppCode;
    }
}
