/*
 * Plain record of one row from the osrv_arrange_table table. It holds ids linking the row to a
 * service model and a section, a row number, an operation with its target and copy source, a
 * condition with name, expression and effect, the row content, and success and failure texts.
 * There is no logic beyond getters and setters, and all fields start null.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * osrv_arrange_table 表记录
 */
public class OsrvArrangeTable extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String tableRowId;
    private String srvModelId;
    private String sectionId;
    /**
     * Integer row number. OsrvArrangeVar carries the same tableRowId and tableRowNo pair, and
     * OsrvArrangeDeclareVar stores that number as a String.
     */
    private Integer tableRowNo;
    /**
     * The operation type is free text; nothing here limits it to known values.
     */
    private String rowOpType;
    private String rowOpTargetId;
    private String rowOpTargetName;
    private String rowOpCopyId;
    private String rowCondName;
    private String rowCondExpression;
    /**
     * Integer, so an unset effect is null and must be checked before it is unboxed to an int.
     */
    private Integer rowCondEffect;
    /**
     * rowContent, rowSuccess and rowFailed are stored exactly as given, with no parsing here.
     */
    private String rowContent;
    private String rowSuccess;
    private String rowFailed;

    public String getTableRowId() {
        return tableRowId;
    }

    public void setTableRowId(String tableRowId) {
        this.tableRowId = tableRowId;
    }

    public String getSrvModelId() {
        return srvModelId;
    }

    public void setSrvModelId(String srvModelId) {
        this.srvModelId = srvModelId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public Integer getTableRowNo() {
        return tableRowNo;
    }

    public void setTableRowNo(Integer tableRowNo) {
        this.tableRowNo = tableRowNo;
    }

    public String getRowOpType() {
        return rowOpType;
    }

    public void setRowOpType(String rowOpType) {
        this.rowOpType = rowOpType;
    }

    public String getRowOpTargetId() {
        return rowOpTargetId;
    }

    public void setRowOpTargetId(String rowOpTargetId) {
        this.rowOpTargetId = rowOpTargetId;
    }

    public String getRowOpTargetName() {
        return rowOpTargetName;
    }

    public void setRowOpTargetName(String rowOpTargetName) {
        this.rowOpTargetName = rowOpTargetName;
    }

    public String getRowOpCopyId() {
        return rowOpCopyId;
    }

    public void setRowOpCopyId(String rowOpCopyId) {
        this.rowOpCopyId = rowOpCopyId;
    }

    public String getRowCondName() {
        return rowCondName;
    }

    public void setRowCondName(String rowCondName) {
        this.rowCondName = rowCondName;
    }

    public String getRowCondExpression() {
        return rowCondExpression;
    }

    public void setRowCondExpression(String rowCondExpression) {
        this.rowCondExpression = rowCondExpression;
    }

    public Integer getRowCondEffect() {
        return rowCondEffect;
    }

    public void setRowCondEffect(Integer rowCondEffect) {
        this.rowCondEffect = rowCondEffect;
    }

    public String getRowContent() {
        return rowContent;
    }

    public void setRowContent(String rowContent) {
        this.rowContent = rowContent;
    }

    public String getRowSuccess() {
        return rowSuccess;
    }

    public void setRowSuccess(String rowSuccess) {
        this.rowSuccess = rowSuccess;
    }

    public String getRowFailed() {
        return rowFailed;
    }

    public void setRowFailed(String rowFailed) {
        this.rowFailed = rowFailed;
    }
}
