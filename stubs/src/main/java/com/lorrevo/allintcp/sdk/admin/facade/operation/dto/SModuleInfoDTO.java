/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: a module of the
 * portal's menu (table s_module_info).
 */
package com.lorrevo.allintcp.sdk.admin.facade.operation.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 门户模块
 */
public class SModuleInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /** 模块代码 */
    private String moduleCode;

    /** 模块名称 */
    private String moduleName;

    /** 模块首页地址 */
    private String moduleUrl;

    /** 是否开放 Y/N */
    private String moduleOpen;

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleUrl() {
        return moduleUrl;
    }

    public void setModuleUrl(String moduleUrl) {
        this.moduleUrl = moduleUrl;
    }

    public String getModuleOpen() {
        return moduleOpen;
    }

    public void setModuleOpen(String moduleOpen) {
        this.moduleOpen = moduleOpen;
    }
}
