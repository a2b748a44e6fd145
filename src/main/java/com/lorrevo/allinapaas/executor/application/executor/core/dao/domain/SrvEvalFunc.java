/*
 * Holds one srv_eval_func row. It carries a target record key, a function field (id, code, name),
 * the srv model and function model ids, and an evaluation way, field id, content and description.
 * It is a flat String holder: it neither interprets fieldEvalWay nor runs evalContent. The ids are
 * loose Strings rather than object references, so joining them to SrvModelInfo or other records is
 * left to callers.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * srv_eval_func 表记录
 */
public class SrvEvalFunc extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /**
     * The property name ends in lower-case "id" (targetRecordKeyid), unlike recordKeyId in
     * SrvModelInout. Any mapping by bean property name must use this exact spelling.
     */
    private String targetRecordKeyid;
    private String funcFieldId;
    private String srvModelId;
    private String funcModelId;
    private String funcFieldCode;
    private String funcFieldName;
    /**
     * fieldEvalWay is opaque text; this class defines no allowed values for it.
     */
    private String fieldEvalWay;
    private String evalFieldId;
    /**
     * evalContent is stored as raw text and never parsed or executed here.
     */
    private String evalContent;
    private String evalDesc;

    public String getTargetRecordKeyid() {
        return targetRecordKeyid;
    }

    public void setTargetRecordKeyid(String targetRecordKeyid) {
        this.targetRecordKeyid = targetRecordKeyid;
    }

    public String getFuncFieldId() {
        return funcFieldId;
    }

    public void setFuncFieldId(String funcFieldId) {
        this.funcFieldId = funcFieldId;
    }

    public String getSrvModelId() {
        return srvModelId;
    }

    public void setSrvModelId(String srvModelId) {
        this.srvModelId = srvModelId;
    }

    public String getFuncModelId() {
        return funcModelId;
    }

    public void setFuncModelId(String funcModelId) {
        this.funcModelId = funcModelId;
    }

    public String getFuncFieldCode() {
        return funcFieldCode;
    }

    public void setFuncFieldCode(String funcFieldCode) {
        this.funcFieldCode = funcFieldCode;
    }

    public String getFuncFieldName() {
        return funcFieldName;
    }

    public void setFuncFieldName(String funcFieldName) {
        this.funcFieldName = funcFieldName;
    }

    public String getFieldEvalWay() {
        return fieldEvalWay;
    }

    public void setFieldEvalWay(String fieldEvalWay) {
        this.fieldEvalWay = fieldEvalWay;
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
}
