/*
 * Holds one srv_model_inout row that ties a srv model id to a table model (id, code, name), with
 * an ioType, an Integer objectType and a listFlag. Every field except objectType is a String. The
 * class records values only and does not interpret ioType or listFlag.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * srv_model_inout 表记录
 */
public class SrvModelInout extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /**
     * The property is recordKeyId with a capital "Id", while SrvEvalFunc uses targetRecordKeyid.
     * Code that maps by property name must match each spelling separately.
     */
    private String recordKeyId;
    private String srvModelId;
    private String ioType;
    private String tableModelId;
    private String tableModelCode;
    private String tableModelName;
    /**
     * objectType is a boxed Integer that can be null. Switching on it or unboxing it without a
     * null check throws NullPointerException.
     */
    private Integer objectType;
    /**
     * listFlag is a String, not a boolean, so any text is accepted and callers decide which values
     * count as set.
     */
    private String listFlag;

    public String getRecordKeyId() {
        return recordKeyId;
    }

    public void setRecordKeyId(String recordKeyId) {
        this.recordKeyId = recordKeyId;
    }

    public String getSrvModelId() {
        return srvModelId;
    }

    public void setSrvModelId(String srvModelId) {
        this.srvModelId = srvModelId;
    }

    public String getIoType() {
        return ioType;
    }

    public void setIoType(String ioType) {
        this.ioType = ioType;
    }

    public String getTableModelId() {
        return tableModelId;
    }

    public void setTableModelId(String tableModelId) {
        this.tableModelId = tableModelId;
    }

    public String getTableModelCode() {
        return tableModelCode;
    }

    public void setTableModelCode(String tableModelCode) {
        this.tableModelCode = tableModelCode;
    }

    public String getTableModelName() {
        return tableModelName;
    }

    public void setTableModelName(String tableModelName) {
        this.tableModelName = tableModelName;
    }

    public Integer getObjectType() {
        return objectType;
    }

    public void setObjectType(Integer objectType) {
        this.objectType = objectType;
    }

    public String getListFlag() {
        return listFlag;
    }

    public void setListFlag(String listFlag) {
        this.listFlag = listFlag;
    }
}
