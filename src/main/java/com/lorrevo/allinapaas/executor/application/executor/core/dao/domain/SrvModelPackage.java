/*
 * Holds one srv_model_package row: package id, app id, packageAbvId, code, name and type, all
 * Strings with bare accessors.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * srv_model_package 表记录
 */
public class SrvModelPackage extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /**
     * SrvModelInfo.packageId carries a value of the same name, but no object link ties the two
     * records.
     */
    private String packageId;
    private String appId;
    /**
     * packageAbvId is a plain String with no check against packageId, so a row may hold equal
     * values in both.
     */
    private String packageAbvId;
    private String packageCode;
    private String packageName;
    /**
     * packageType is free text; this class fixes no allowed set of values.
     */
    private String packageType;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageAbvId() {
        return packageAbvId;
    }

    public void setPackageAbvId(String packageAbvId) {
        this.packageAbvId = packageAbvId;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }
}
