/*
 * Describes one plugin folder by id, name, parent folder id and order. parentFolderId has the same
 * type as folderId, so one record can point at another.
 */
package com.lorrevo.allinapaas.deliver.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 插件目录领域对象
 */
public class PluginFolderInfoDO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //目录编号
    private String folderId;

    //目录名称
    private String folderName;

    //上级目录编号
    private String parentFolderId;

    //目录顺序
    private Integer folderOrder;

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    /**
     * Returned exactly as set; this class does not resolve it to a folder record.
     */
    public String getParentFolderId() {
        return parentFolderId;
    }

    public void setParentFolderId(String parentFolderId) {
        this.parentFolderId = parentFolderId;
    }

    /**
     * Boxed Integer: null when unset, and unboxing null throws NullPointerException.
     */
    public Integer getFolderOrder() {
        return folderOrder;
    }

    public void setFolderOrder(Integer folderOrder) {
        this.folderOrder = folderOrder;
    }
}
