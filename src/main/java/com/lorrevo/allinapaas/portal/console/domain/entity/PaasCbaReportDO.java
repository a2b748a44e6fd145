/*
 * Carries one capability-instance report record as eleven String properties on top of BaseInfo.
 * Each property is written through its setter and read back through its getter, with no
 * conversion, validation or defaulting. Nothing in the code ties the fields together: reportState,
 * reportTime and the audit fields are plain text, so any ordering, parsing or state checking
 * happens in callers. PaasCbaReportDTO declares the same fields with the same names and types.
 */
package com.lorrevo.allinapaas.portal.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 能力实例报告
 */
public class PaasCbaReportDO extends BaseInfo {

    /**
     * Fixed version identifier for Java serialization; changing it makes instances serialized
     * under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 报告编号
     */
    private String reportId;

    /**
     * 能力编码
     */
    private String cbaCode;

    /**
     * 系统编号
     */
    private String subsId;

    /**
     * 应用编号
     */
    private String appId;

    /**
     * 报告名称
     */
    private String reportName;

    /**
     * 报告状态
     */
    private String reportState;

    /**
     * 报告时间
     */
    private String reportTime;

    /**
     * 创建人
     */
    private String createUser;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 最后修改人
     */
    private String lastModifyUser;

    /**
     * 最后修改时间
     */
    private String lastModifyTime;

    /**
     * Returns the stored reference as it is, which is null until setReportId is called, since no
     * initializer in this class assigns it.
     */
    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getCbaCode() {
        return cbaCode;
    }

    public void setCbaCode(String cbaCode) {
        this.cbaCode = cbaCode;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    /**
     * The state is free text here and no allowed values are checked, so callers comparing it
     * should use equals, because == on Strings tests reference identity.
     */
    public String getReportState() {
        return reportState;
    }

    public void setReportState(String reportState) {
        this.reportState = reportState;
    }

    /**
     * Returned as the same String that was set; this class does no date parsing or formatting, so
     * time comparisons are left to callers.
     */
    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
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

    /**
     * Not updated automatically when another setter runs; whoever changes the record must set it
     * explicitly.
     */
    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }
}
