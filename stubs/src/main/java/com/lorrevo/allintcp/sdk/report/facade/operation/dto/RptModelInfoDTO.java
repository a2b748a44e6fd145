/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: a report model,
 * the type of the R&D service's report development facade (RptDevInfoService).
 */
package com.lorrevo.allintcp.sdk.report.facade.operation.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 报表模型
 */
public class RptModelInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /** 报表模型编号 */
    private String rptModelId;

    /** 报表模型名称 */
    private String rptModelName;

    /** 开发方式 */
    private String rptDevType;

    /** 系统编号 */
    private String subsId;

    /** 应用编号 */
    private String appId;

    /** 组件编号 */
    private String comId;

    /** 模块编号 */
    private String moduleId;

    /** 模型状态 */
    private String modelStat;

    /** 报表页面路径 */
    private String rptModelPage;

    public String getRptModelId() {
        return rptModelId;
    }

    public void setRptModelId(String rptModelId) {
        this.rptModelId = rptModelId;
    }

    public String getRptModelName() {
        return rptModelName;
    }

    public void setRptModelName(String rptModelName) {
        this.rptModelName = rptModelName;
    }

    public String getRptDevType() {
        return rptDevType;
    }

    public void setRptDevType(String rptDevType) {
        this.rptDevType = rptDevType;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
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

    public String getModelStat() {
        return modelStat;
    }

    public void setModelStat(String modelStat) {
        this.modelStat = modelStat;
    }

    public String getRptModelPage() {
        return rptModelPage;
    }

    public void setRptModelPage(String rptModelPage) {
        this.rptModelPage = rptModelPage;
    }
}
