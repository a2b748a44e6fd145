/*
 * Plain data holder for one model_table_info row that describes a table object. Getters return
 * fields and setters overwrite them, with no checks or copies, and every field starts null. It
 * places the object under an app, subs, com and folder id, and gives it a code, name, description,
 * numeric type, state and order. It also links a subject and a reference id, records a data cycle,
 * and keeps creator and modifier audit fields. objectId is the same property name that
 * ModelTableField and ModelTableIndex use.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * model_table_info 表记录
 */
public class ModelTableInfo extends BaseInfo {

    /**
     * Fixed at 1L, so the serialization id stays the same when fields are added or removed.
     */
    private static final long serialVersionUID = 1L;

    private String objectId;
    /**
     * The four owner ids are plain Strings. Nothing here checks that they exist or are consistent,
     * for example that folderId names a folder of the same appId.
     */
    private String appId;
    private String subsId;
    private String comId;
    private String folderId;
    private String objectCode;
    private String objectName;
    private String objectDesc;
    /**
     * objectType, objectState and orderValue are boxed Integers, so null is allowed. Unboxing a
     * null into an int throws NullPointerException.
     */
    private Integer objectType;
    private Integer objectState;
    private Integer orderValue;
    private String subjectId;
    /**
     * Kept as text, with no set of allowed values enforced here.
     */
    private String tableDataCycle;
    private String referenceId;
    private String createUser;
    /**
     * Audit times are Strings, so sorting them as text gives time order only if every writer uses
     * the same fixed-width format.
     */
    private String createTime;
    private String lastModifyUser;
    private String lastModifyTime;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getObjectCode() {
        return objectCode;
    }

    public void setObjectCode(String objectCode) {
        this.objectCode = objectCode;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getObjectDesc() {
        return objectDesc;
    }

    public void setObjectDesc(String objectDesc) {
        this.objectDesc = objectDesc;
    }

    public Integer getObjectType() {
        return objectType;
    }

    public void setObjectType(Integer objectType) {
        this.objectType = objectType;
    }

    public Integer getObjectState() {
        return objectState;
    }

    public void setObjectState(Integer objectState) {
        this.objectState = objectState;
    }

    public Integer getOrderValue() {
        return orderValue;
    }

    public void setOrderValue(Integer orderValue) {
        this.orderValue = orderValue;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getTableDataCycle() {
        return tableDataCycle;
    }

    public void setTableDataCycle(String tableDataCycle) {
        this.tableDataCycle = tableDataCycle;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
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
