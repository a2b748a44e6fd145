/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (概要设计：数据归档).
 */
package com.lorrevo.allinrdm.dev.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 概要设计：数据归档
 */
public class HldDataArchivingInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String archivingId;

    private String subsId;

    private String tableModelName;

    private String archivingCycle;

    private String archivingMode;

    public String getArchivingId() {
        return archivingId;
    }

    public void setArchivingId(String archivingId) {
        this.archivingId = archivingId;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getTableModelName() {
        return tableModelName;
    }

    public void setTableModelName(String tableModelName) {
        this.tableModelName = tableModelName;
    }

    public String getArchivingCycle() {
        return archivingCycle;
    }

    public void setArchivingCycle(String archivingCycle) {
        this.archivingCycle = archivingCycle;
    }

    public String getArchivingMode() {
        return archivingMode;
    }

    public void setArchivingMode(String archivingMode) {
        this.archivingMode = archivingMode;
    }
}
