/*
 * Plain data holder for one model_folder_info row: each getter returns a field and each setter
 * overwrites it, with no checks. A folder carries its own id, the appId, a folderAbvId, a code,
 * name and description, a numeric type and order value, and creator and last-modifier audit
 * fields.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * model_folder_info 表记录
 */
public class ModelFolderInfo extends BaseInfo {

    /**
     * Fixed at 1L, so the serialization id stays the same when fields are added or removed.
     */
    private static final long serialVersionUID = 1L;

    private String folderId;
    private String appId;
    /**
     * Kept as plain text; this class does not check that it refers to any existing folder.
     */
    private String folderAbvId;
    private String folderCode;
    private String folderName;
    private String folderDesc;
    /**
     * A boxed Integer, so it can be null. Unboxing a null folderType or orderValue into an int
     * throws NullPointerException.
     */
    private Integer folderType;
    private Integer orderValue;
    private String createUser;
    /**
     * Times are stored as Strings, so this class enforces no date format; callers must agree on
     * one to sort or compare them.
     */
    private String createTime;
    private String lastModifyUser;
    private String lastModifyTime;

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getFolderAbvId() {
        return folderAbvId;
    }

    public void setFolderAbvId(String folderAbvId) {
        this.folderAbvId = folderAbvId;
    }

    public String getFolderCode() {
        return folderCode;
    }

    public void setFolderCode(String folderCode) {
        this.folderCode = folderCode;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderDesc() {
        return folderDesc;
    }

    public void setFolderDesc(String folderDesc) {
        this.folderDesc = folderDesc;
    }

    public Integer getFolderType() {
        return folderType;
    }

    public void setFolderType(Integer folderType) {
        this.folderType = folderType;
    }

    public Integer getOrderValue() {
        return orderValue;
    }

    public void setOrderValue(Integer orderValue) {
        this.orderValue = orderValue;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastModifyUser() {
        return lastModifyUser;
    }

    public void setLastModifyUser(String lastModifyUser) {
        this.lastModifyUser = lastModifyUser;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }
}
