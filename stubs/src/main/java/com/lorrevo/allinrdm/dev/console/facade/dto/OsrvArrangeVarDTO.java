/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (组合服务变量).
 */
package com.lorrevo.allinrdm.dev.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 组合服务变量
 */
public class OsrvArrangeVarDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String srvModelId;

    private String domainVarId;

    private String domainVarCode;

    private String domainVarName;

    private String domainVarType;

    private String tableModelId;

    private String listFlag;

    private String tableRowId;

    private Integer tableRowNo;

    public String getSrvModelId() {
        return srvModelId;
    }

    public void setSrvModelId(String srvModelId) {
        this.srvModelId = srvModelId;
    }

    public String getDomainVarId() {
        return domainVarId;
    }

    public void setDomainVarId(String domainVarId) {
        this.domainVarId = domainVarId;
    }

    public String getDomainVarCode() {
        return domainVarCode;
    }

    public void setDomainVarCode(String domainVarCode) {
        this.domainVarCode = domainVarCode;
    }

    public String getDomainVarName() {
        return domainVarName;
    }

    public void setDomainVarName(String domainVarName) {
        this.domainVarName = domainVarName;
    }

    public String getDomainVarType() {
        return domainVarType;
    }

    public void setDomainVarType(String domainVarType) {
        this.domainVarType = domainVarType;
    }

    public String getTableModelId() {
        return tableModelId;
    }

    public void setTableModelId(String tableModelId) {
        this.tableModelId = tableModelId;
    }

    public String getListFlag() {
        return listFlag;
    }

    public void setListFlag(String listFlag) {
        this.listFlag = listFlag;
    }

    public String getTableRowId() {
        return tableRowId;
    }

    public void setTableRowId(String tableRowId) {
        this.tableRowId = tableRowId;
    }

    public Integer getTableRowNo() {
        return tableRowNo;
    }

    public void setTableRowNo(Integer tableRowNo) {
        this.tableRowNo = tableRowNo;
    }
}
