/*
 * Plain record of one row from the osrv_arrange_var table, describing a domain variable of a
 * service model. It holds the variable's id, code, name and type, the table model it uses, a list
 * flag and the table row it is tied to. The OsrvArrangeDeclareVar constructor that takes this
 * record copies every field except srvModelId and turns tableRowNo into a String.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * osrv_arrange_var 表记录
 */
public class OsrvArrangeVar extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /**
     * This is the one field the declare-var constructor does not copy.
     */
    private String srvModelId;
    private String domainVarId;
    private String domainVarCode;
    private String domainVarName;
    private String domainVarType;
    private String tableModelId;
    /**
     * A String flag that is copied unchanged into the declare-var.
     */
    private String listFlag;
    private String tableRowId;
    /**
     * Integer and may be null; the declare-var conversion keeps a null as null rather than the
     * text "null".
     */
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
