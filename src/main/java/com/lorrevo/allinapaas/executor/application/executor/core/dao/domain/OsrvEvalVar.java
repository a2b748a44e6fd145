/*
 * Holds one row of the osrv_eval_var table as a mutable bean with thirteen private fields, each
 * reached through its own plain getter and setter. Nothing here validates, derives or copies
 * values, and every field starts as null. It uses the same shape as OsrvEvalIsrv but keeps
 * domain-prefixed fields where that class keeps isrv-prefixed ones. Property names come from the
 * accessor names, so getDomainVarId maps to domainVarId and not to isrvModelId.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * osrv_eval_var 表记录
 */
public class OsrvEvalVar extends BaseInfo {

    /**
     * A fixed serialization version that Java checks when instances are deserialized, provided the
     * class is serializable; editing it breaks reading of previously stored forms.
     */
    private static final long serialVersionUID = 1L;

    private String recordKeyid;
    private String srvModelId;
    private String tableRowId;
    /**
     * The domain-prefixed fields are plain Strings stored exactly as set. No check ties
     * domainFieldId, domainFieldCode and domainFieldName to one another, so they can disagree if
     * set separately.
     */
    private String domainVarId;
    private String domainFieldId;
    private String domainFieldCode;
    private String domainFieldName;
    private String domainEvalWay;
    private String evalVarId;
    private String evalFieldId;
    private String evalContent;
    private String evalDesc;
    /**
     * Boxed Integer, so null stands for unset instead of 0.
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

    public String getDomainVarId() {
        return domainVarId;
    }

    public void setDomainVarId(String domainVarId) {
        this.domainVarId = domainVarId;
    }

    public String getDomainFieldId() {
        return domainFieldId;
    }

    public void setDomainFieldId(String domainFieldId) {
        this.domainFieldId = domainFieldId;
    }

    public String getDomainFieldCode() {
        return domainFieldCode;
    }

    public void setDomainFieldCode(String domainFieldCode) {
        this.domainFieldCode = domainFieldCode;
    }

    public String getDomainFieldName() {
        return domainFieldName;
    }

    public void setDomainFieldName(String domainFieldName) {
        this.domainFieldName = domainFieldName;
    }

    public String getDomainEvalWay() {
        return domainEvalWay;
    }

    public void setDomainEvalWay(String domainEvalWay) {
        this.domainEvalWay = domainEvalWay;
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
     * Returns the boxed value as stored, so unboxing it to int throws NullPointerException when
     * the setter was never called.
     */
    public Integer getFieldOrder() {
        return fieldOrder;
    }

    /**
     * Stores null, zero or negative values without complaint; ordering between records is left
     * entirely to callers.
     */
    public void setFieldOrder(Integer fieldOrder) {
        this.fieldOrder = fieldOrder;
    }
}
