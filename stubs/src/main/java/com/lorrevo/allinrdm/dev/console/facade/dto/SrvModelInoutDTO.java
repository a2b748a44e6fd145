/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (服务模型输入输出).
 */
package com.lorrevo.allinrdm.dev.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 服务模型输入输出
 */
public class SrvModelInoutDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String recordKeyId;

    private String srvModelId;

    private String ioType;

    private String tableModelId;

    private String tableModelCode;

    private String tableModelName;

    private Integer objectType;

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
