/*
 * Carries one isrv_eval_update row as eleven String properties with getters and setters and no
 * logic. It has the same fields as IsrvEvalInsert and IsrvEvalOut. SrvEvalFuncDao turns this
 * class's simple name into the table it joins, so a rename changes which table that query reads.
 * The link to function parameters runs through recordKeyid.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * isrv_eval_update 表记录
 */
public class IsrvEvalUpdate extends BaseInfo {

    /**
     * Fixed serialization version; changing it makes older serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * srv_eval_func.target_record_keyid is joined to this record_keyid column by SrvEvalFuncDao,
     * because the table is not isrv_sql_cond.
     */
    private String recordKeyid;
    /**
     * The column that query filters on with e.srv_model_id = ?, limiting results to one service
     * model's update records.
     */
    private String srvModelId;
    private String tableModelId;
    /**
     * tableFieldId, tableFieldCode and tableFieldName are each set on their own; no setter checks
     * that they describe the same field.
     */
    private String tableFieldId;
    private String tableFieldCode;
    private String tableFieldName;
    /**
     * The domain field id, code and name follow the same rule and are not checked against the
     * table field.
     */
    private String domainFieldId;
    private String domainFieldCode;
    private String domainFieldName;
    /**
     * fieldEvalWay and evalContent are plain Strings; this class does not validate either one.
     */
    private String fieldEvalWay;
    private String evalContent;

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

    public String getTableModelId() {
        return tableModelId;
    }

    public void setTableModelId(String tableModelId) {
        this.tableModelId = tableModelId;
    }

    public String getTableFieldId() {
        return tableFieldId;
    }

    public void setTableFieldId(String tableFieldId) {
        this.tableFieldId = tableFieldId;
    }

    public String getTableFieldCode() {
        return tableFieldCode;
    }

    public void setTableFieldCode(String tableFieldCode) {
        this.tableFieldCode = tableFieldCode;
    }

    public String getTableFieldName() {
        return tableFieldName;
    }

    public void setTableFieldName(String tableFieldName) {
        this.tableFieldName = tableFieldName;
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

    public String getFieldEvalWay() {
        return fieldEvalWay;
    }

    public void setFieldEvalWay(String fieldEvalWay) {
        this.fieldEvalWay = fieldEvalWay;
    }

    public String getEvalContent() {
        return evalContent;
    }

    public void setEvalContent(String evalContent) {
        this.evalContent = evalContent;
    }
}
