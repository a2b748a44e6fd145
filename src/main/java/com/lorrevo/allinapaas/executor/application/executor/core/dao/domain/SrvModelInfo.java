/*
 * Holds one srv_model_info row, the widest model record in this package. It carries id fields
 * (srvModelId, appId, subsId, fnId, packageId), srvModelCatalog and srvModelType, the model's
 * code, name, description, method and open value, the linked table model's id, code and name, and
 * create and modify fields. Every property is a String with a bare getter and setter.
 * SrvModelCondition, SrvModelExpvar, SrvModelInout and other records carry their own srvModelId
 * String. No field holds an object reference, so any link between them rests on equal id Strings.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * srv_model_info 表记录
 */
public class SrvModelInfo extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String srvModelId;
    private String appId;
    private String subsId;
    private String fnId;
    /**
     * packageId shares its name with SrvModelPackage.packageId; nothing here checks that a package
     * with this id exists.
     */
    private String packageId;
    /**
     * Catalog and type are free text; this class accepts any value, including null.
     */
    private String srvModelCatalog;
    private String srvModelType;
    private String srvModelCode;
    private String srvModelName;
    private String srvModelDesc;
    private String srvModelMethod;
    /**
     * srvModelOpen is a String, not a boolean, so any text including null is accepted, and callers
     * compare it against their own expected values.
     */
    private String srvModelOpen;
    /**
     * tableModelCode and tableModelName sit beside tableModelId as separate Strings. Setting one
     * does not update the others, so they can disagree.
     */
    private String tableModelId;
    private String tableModelCode;
    private String tableModelName;
    private String createUser;
    /**
     * Create and modify times are plain Strings with no fixed format. Ordering them as text is
     * only right if every writer uses the same zero-padded layout; for example, "9:05" sorts after
     * "10:05" as text.
     */
    private String createTime;
    private String lastModifyUser;
    private String lastModifyTime;

    public String getSrvModelId() {
        return srvModelId;
    }

    public void setSrvModelId(String srvModelId) {
        this.srvModelId = srvModelId;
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

    public String getFnId() {
        return fnId;
    }

    public void setFnId(String fnId) {
        this.fnId = fnId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getSrvModelCatalog() {
        return srvModelCatalog;
    }

    public void setSrvModelCatalog(String srvModelCatalog) {
        this.srvModelCatalog = srvModelCatalog;
    }

    public String getSrvModelType() {
        return srvModelType;
    }

    public void setSrvModelType(String srvModelType) {
        this.srvModelType = srvModelType;
    }

    public String getSrvModelCode() {
        return srvModelCode;
    }

    public void setSrvModelCode(String srvModelCode) {
        this.srvModelCode = srvModelCode;
    }

    public String getSrvModelName() {
        return srvModelName;
    }

    public void setSrvModelName(String srvModelName) {
        this.srvModelName = srvModelName;
    }

    public String getSrvModelDesc() {
        return srvModelDesc;
    }

    public void setSrvModelDesc(String srvModelDesc) {
        this.srvModelDesc = srvModelDesc;
    }

    public String getSrvModelMethod() {
        return srvModelMethod;
    }

    public void setSrvModelMethod(String srvModelMethod) {
        this.srvModelMethod = srvModelMethod;
    }

    public String getSrvModelOpen() {
        return srvModelOpen;
    }

    public void setSrvModelOpen(String srvModelOpen) {
        this.srvModelOpen = srvModelOpen;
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
