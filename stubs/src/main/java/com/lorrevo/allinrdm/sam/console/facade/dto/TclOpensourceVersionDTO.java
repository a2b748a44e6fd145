/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (开源组件版本).
 */
package com.lorrevo.allinrdm.sam.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 开源组件版本
 */
public class TclOpensourceVersionDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String opensourceId;

    private String versionId;

    private String fileName;

    private String fileExt;

    private String versionState;

    public String getOpensourceId() {
        return opensourceId;
    }

    public void setOpensourceId(String opensourceId) {
        this.opensourceId = opensourceId;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public String getVersionState() {
        return versionState;
    }

    public void setVersionState(String versionState) {
        this.versionState = versionState;
    }
}
