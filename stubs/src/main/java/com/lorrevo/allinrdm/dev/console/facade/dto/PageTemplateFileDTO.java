/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (页面模板文件).
 */
package com.lorrevo.allinrdm.dev.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 页面模板文件
 */
public class PageTemplateFileDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String fileId;

    private String pageTemplateId;

    private String fileName;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getPageTemplateId() {
        return pageTemplateId;
    }

    public void setPageTemplateId(String pageTemplateId) {
        this.pageTemplateId = pageTemplateId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
