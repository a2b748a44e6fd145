/*
 * Holds one row of the osrv_eval_isrv table as a mutable bean with thirteen private fields. Each
 * field has its own getter and setter, and neither validates, converts nor copies anything. Each
 * field is null on a new instance and stays null until its setter runs, so any getter may return
 * null. OsrvEvalVar has the same layout, with domain-prefixed fields where this class has
 * isrv-prefixed ones, so a change to one layout usually needs matching edits in the other.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * osrv_eval_isrv 表记录
 */
public class OsrvEvalIsrv extends BaseInfo {

    /**
     * Java serialization compares this fixed value when the class is serializable, so changing it
     * stops earlier serialized forms from loading.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every identifier field here is a String, so two records must be matched with equals rather
     * than ==, and an empty string counts as a value distinct from null.
     */
    private String recordKeyid;
    private String srvModelId;
    private String tableRowId;
    private String isrvModelId;
    private String isrvFieldId;
    private String isrvFieldCode;
    private String isrvFieldName;
    private String isrvEvalWay;
    private String evalVarId;
    private String evalFieldId;
    private String evalContent;
    private String evalDesc;
    /**
     * The only numeric field, boxed as Integer so that null can mean unset instead of defaulting
     * to 0.
     */
    private Integer fieldOrder;

    public String getRecordKeyid() {
        return recordKeyid;
    }

    public void setRecordKeyid(String recordKeyid) {
        this.recordKeyid = recordKeyid;
    }

    public String getSrvModelId() {
        return srvModelId;
    }

    public void setSrvModelId(String srvModelId) {
        this.srvModelId = srvModelId;
    }

    public String getTableRowId() {
        return tableRowId;
    }

    public void setTableRowId(String tableRowId) {
        this.tableRowId = tableRowId;
    }

    public String getIsrvModelId() {
        return isrvModelId;
    }

    public void setIsrvModelId(String isrvModelId) {
        this.isrvModelId = isrvModelId;
    }

    public String getIsrvFieldId() {
        return isrvFieldId;
    }

    public void setIsrvFieldId(String isrvFieldId) {
        this.isrvFieldId = isrvFieldId;
    }

    public String getIsrvFieldCode() {
        return isrvFieldCode;
    }

    public void setIsrvFieldCode(String isrvFieldCode) {
        this.isrvFieldCode = isrvFieldCode;
    }

    public String getIsrvFieldName() {
        return isrvFieldName;
    }

    public void setIsrvFieldName(String isrvFieldName) {
        this.isrvFieldName = isrvFieldName;
    }

    public String getIsrvEvalWay() {
        return isrvEvalWay;
    }

    public void setIsrvEvalWay(String isrvEvalWay) {
        this.isrvEvalWay = isrvEvalWay;
    }

    public String getEvalVarId() {
        return evalVarId;
    }

    public void setEvalVarId(String evalVarId) {
        this.evalVarId = evalVarId;
    }

    public String getEvalFieldId() {
        return evalFieldId;
    }

    public void setEvalFieldId(String evalFieldId) {
        this.evalFieldId = evalFieldId;
    }

    public String getEvalContent() {
        return evalContent;
    }

    public void setEvalContent(String evalContent) {
        this.evalContent = evalContent;
    }

    public String getEvalDesc() {
        return evalDesc;
    }

    public void setEvalDesc(String evalDesc) {
        this.evalDesc = evalDesc;
    }

    /**
     * Auto-unboxing the result, as in int n = getFieldOrder() on a fresh instance, throws
     * NullPointerException, so check for null first.
     */
    public Integer getFieldOrder() {
        return fieldOrder;
    }

    /**
     * Any Integer is stored, including null, zero and negatives; no range or uniqueness check is
     * made against other records.
     */
    public void setFieldOrder(Integer fieldOrder) {
        this.fieldOrder = fieldOrder;
    }
}
