/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (概要设计：数据流).
 */
package com.lorrevo.allinrdm.dev.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 概要设计：数据流
 */
public class HldDataflowInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String dataflowId;

    private String subsId;

    private String sourceSubsName;

    private String targetSubsName;

    private String tableModelName;

    public String getDataflowId() {
        return dataflowId;
    }

    public void setDataflowId(String dataflowId) {
        this.dataflowId = dataflowId;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getSourceSubsName() {
        return sourceSubsName;
    }

    public void setSourceSubsName(String sourceSubsName) {
        this.sourceSubsName = sourceSubsName;
    }

    public String getTargetSubsName() {
        return targetSubsName;
    }

    public void setTargetSubsName(String targetSubsName) {
        this.targetSubsName = targetSubsName;
    }

    public String getTableModelName() {
        return tableModelName;
    }

    public void setTableModelName(String tableModelName) {
        this.tableModelName = tableModelName;
    }
}
