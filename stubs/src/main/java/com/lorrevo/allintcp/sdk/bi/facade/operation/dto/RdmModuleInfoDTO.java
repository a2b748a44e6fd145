/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: an R&D module of
 * a subsystem (table rdm_module_info), read through RdmModuleInfoService.
 */
package com.lorrevo.allintcp.sdk.bi.facade.operation.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 研发模块
 */
public class RdmModuleInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /** 模块编号 */
    private String moduleId;

    /** 模块名称 */
    private String moduleName;

    /** 模块层级（ModuleLevelEnum） */
    private String moduleLevel;

    /** 功能代码，生成代码的包路径 */
    private String featureCode;

    /** 机构代码，生成代码的包前缀 */
    private String orgCode;

    /** 系统编号 */
    private String subsId;

    /** 项目编号 */
    private String projectId;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleLevel() {
        return moduleLevel;
    }

    public void setModuleLevel(String moduleLevel) {
        this.moduleLevel = moduleLevel;
    }

    public String getFeatureCode() {
        return featureCode;
    }

    public void setFeatureCode(String featureCode) {
        this.featureCode = featureCode;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
