/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (概要设计：文件归档).
 */
package com.lorrevo.allinrdm.dev.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 概要设计：文件归档
 */
public class HldFileArchivingInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String fileArchivingId;

    private String subsId;

    private String fileName;

    private String fileArchivingMode;

    private String archivingCycle;

    private String compressionFlag;

    public String getFileArchivingId() {
        return fileArchivingId;
    }

    public void setFileArchivingId(String fileArchivingId) {
        this.fileArchivingId = fileArchivingId;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileArchivingMode() {
        return fileArchivingMode;
    }

    public void setFileArchivingMode(String fileArchivingMode) {
        this.fileArchivingMode = fileArchivingMode;
    }

    public String getArchivingCycle() {
        return archivingCycle;
    }

    public void setArchivingCycle(String archivingCycle) {
        this.archivingCycle = archivingCycle;
    }

    public String getCompressionFlag() {
        return compressionFlag;
    }

    public void setCompressionFlag(String compressionFlag) {
        this.compressionFlag = compressionFlag;
    }
}
