/*
 * Holds one apps_check_log row as plain String properties with getters and setters and no logic of
 * its own. A row records a checkRuleId with its checkResult and checkDesc. It places that check
 * against a batch serial number, an app, a system and an object, and also records the operating
 * user and time.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * apps_check_log 表记录
 */
public class AppsCheckLog extends BaseInfo {

    /**
     * Fixed serialization version; changing it makes instances serialized under the old value fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Spelled recordKeyId with a capital I, unlike recordKeyid in the isrv eval classes, so
     * copying or matching properties by name between them will not pair these two.
     */
    private String recordKeyId;
    /**
     * Shares its property name with batchSerialNo in FlowInstMaster and FlowInstNode.
     */
    private String batchSerialNo;
    private String projectId;
    /**
     * appId, appCode and appName are stored independently; no setter checks that the code and name
     * agree with the id.
     */
    private String appId;
    private String appCode;
    private String appName;
    private String appType;
    /**
     * sysCode and sysName follow the same rule as the app fields: each is set on its own with no
     * cross-check.
     */
    private String sysCode;
    private String sysName;
    private String checkRuleId;
    private String checkResult;
    private String checkDesc;
    /**
     * objectId, objectCode and objectName are likewise independent Strings with no consistency
     * check.
     */
    private String objectId;
    private String objectCode;
    private String objectName;
    private String operUserid;
    /**
     * Kept as a String, so this class does no date parsing or time zone handling; it returns
     * exactly the text the setter received.
     */
    private String operTime;

    public String getRecordKeyId() {
        return recordKeyId;
    }

    public void setRecordKeyId(String recordKeyId) {
        this.recordKeyId = recordKeyId;
    }

    public String getBatchSerialNo() {
        return batchSerialNo;
    }

    public void setBatchSerialNo(String batchSerialNo) {
        this.batchSerialNo = batchSerialNo;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getSysCode() {
        return sysCode;
    }

    public void setSysCode(String sysCode) {
        this.sysCode = sysCode;
    }

    public String getSysName() {
        return sysName;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    public String getCheckRuleId() {
        return checkRuleId;
    }

    public void setCheckRuleId(String checkRuleId) {
        this.checkRuleId = checkRuleId;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public String getCheckDesc() {
        return checkDesc;
    }

    public void setCheckDesc(String checkDesc) {
        this.checkDesc = checkDesc;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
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

    public String getOperUserid() {
        return operUserid;
    }

    public void setOperUserid(String operUserid) {
        this.operUserid = operUserid;
    }

    public String getOperTime() {
        return operTime;
    }

    public void setOperTime(String operTime) {
        this.operTime = operTime;
    }
}
