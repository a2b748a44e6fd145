/*
 * Holds one artifact row for an app: a record key, the appId and reportId it belongs to, an
 * opensourceId, groupId, artifactId and versionId, the file extension and name, and audit fields,
 * followed by two more fields set apart by the existing marker. Each is a plain getter and setter
 * pair with no checks. The audit pair is named lastModify here, unlike lastUpdate in the sibling
 * DTOs, so code that copies values by property name will not carry it across between them.
 */
package com.lorrevo.allinapaas.design.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 应用制品（依赖构件）表
 */
public class PaasAppsArtifactDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String recordKeyid;
    private String appId;
    private String reportId;
    private String opensourceId;
    private String groupId;
    /**
     * groupId here shares its name with PaasAppsGroupDTO's groupId, but nothing in these classes
     * links the two.
     */
    private String artifactId;
    private String versionId;
    private String fileExt;
    private String fileName;
    private String createUser;
    private String createTime;
    /**
     * The getter and setter follow this spelling, so the bean properties are lastModifyUser and
     * lastModifyTime.
     */
    private String lastModifyUser;
    private String lastModifyTime;
    /** 以下为查询条件或统计结果，非表字段 */
    private String subsId;
    /**
     * appName has no counterpart among the row fields above; a caller reading it gets null unless
     * something set it explicitly.
     */
    private String appName;

    public String getRecordKeyid() {
        return recordKeyid;
    }

    public void setRecordKeyid(String recordKeyid) {
        this.recordKeyid = recordKeyid;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getOpensourceId() {
        return opensourceId;
    }

    public void setOpensourceId(String opensourceId) {
        this.opensourceId = opensourceId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getArtifactId() {
        return artifactId;
    }

    public void setArtifactId(String artifactId) {
        this.artifactId = artifactId;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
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

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
