/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (页面模型).
 */
package com.lorrevo.allinrdm.dev.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 页面模型
 */
public class PageModelInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String pageModelId;

    private String appId;

    private String subsId;

    private String comId;

    private String moduleId;

    private String fnId;

    private String packageId;

    private String tableModelId;

    private String pageModelCode;

    private String pageModelName;

    private String pageModelType;

    private String pageModelCategory;

    private String pageModelCatalog;

    private String pageDevType;

    private String pageTemplateId;

    private String pageTemplateCode;

    private String pageModelJson;

    private String modelStat;

    public String getPageModelId() {
        return pageModelId;
    }

    public void setPageModelId(String pageModelId) {
        this.pageModelId = pageModelId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getFnId() {
        return fnId;
    }

    public void setFnId(String fnId) {
        this.fnId = fnId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getTableModelId() {
        return tableModelId;
    }

    public void setTableModelId(String tableModelId) {
        this.tableModelId = tableModelId;
    }

    public String getPageModelCode() {
        return pageModelCode;
    }

    public void setPageModelCode(String pageModelCode) {
        this.pageModelCode = pageModelCode;
    }

    public String getPageModelName() {
        return pageModelName;
    }

    public void setPageModelName(String pageModelName) {
        this.pageModelName = pageModelName;
    }

    public String getPageModelType() {
        return pageModelType;
    }

    public void setPageModelType(String pageModelType) {
        this.pageModelType = pageModelType;
    }

    public String getPageModelCategory() {
        return pageModelCategory;
    }

    public void setPageModelCategory(String pageModelCategory) {
        this.pageModelCategory = pageModelCategory;
    }

    public String getPageModelCatalog() {
        return pageModelCatalog;
    }

    public void setPageModelCatalog(String pageModelCatalog) {
        this.pageModelCatalog = pageModelCatalog;
    }

    public String getPageDevType() {
        return pageDevType;
    }

    public void setPageDevType(String pageDevType) {
        this.pageDevType = pageDevType;
    }

    public String getPageTemplateId() {
        return pageTemplateId;
    }

    public void setPageTemplateId(String pageTemplateId) {
        this.pageTemplateId = pageTemplateId;
    }

    public String getPageTemplateCode() {
        return pageTemplateCode;
    }

    public void setPageTemplateCode(String pageTemplateCode) {
        this.pageTemplateCode = pageTemplateCode;
    }

    public String getPageModelJson() {
        return pageModelJson;
    }

    public void setPageModelJson(String pageModelJson) {
        this.pageModelJson = pageModelJson;
    }

    public String getModelStat() {
        return modelStat;
    }

    public void setModelStat(String modelStat) {
        this.modelStat = modelStat;
    }
}
