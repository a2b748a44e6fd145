/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (SDK 组件文件).
 */
package com.lorrevo.allinrdm.sam.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * SDK 组件文件
 */
public class SdkComFileDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String fileId;

    private String comId;

    private String sourcePath;

    /** 查询或展示用，不是表的列 */
    private String ascOrder;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getAscOrder() {
        return ascOrder;
    }

    public void setAscOrder(String ascOrder) {
        this.ascOrder = ascOrder;
    }
}
