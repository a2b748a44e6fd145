/*
 * One row of an open-source component scan. It ties a record number to a report number and an app,
 * and names the scanned component by its own number and by groupId, artifactId and version. It
 * also records a file name and file type, plus audit users and times. Values are held as set, and
 * none is derived from another.
 */
package com.lorrevo.allinapaas.portal.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 开源组件扫描结果
 */
public class PaasArtifactResultPO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /**
     * 记录编号
     */
    private String recordKeyid;

    /**
     * 报告编号
     */
    private String reportId;

    /**
     * 应用编号
     */
    private String appId;

    /**
     * 开源组件编号
     */
    private String opensourceId;

    /**
     * groupId
     */
    private String groupId;

    /**
     * artifactId
     */
    private String artifactId;

    /**
     * 版本
     */
    private String versionId;

    /**
     * 文件类型
     */
    private String fileExt;

    /**
     * 文件名
     */
    private String fileName;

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

    public String getRecordKeyid() {
        return recordKeyid;
    }

    public void setRecordKeyid(String recordKeyid) {
        this.recordKeyid = recordKeyid;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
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

    /**
     * The version is kept apart from groupId and artifactId, and nothing here joins them. A
     * coordinate such as g:a:1.0 has to be built by the caller from the three getters.
     */
    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getFileExt() {
        return fileExt;
    }

    /**
     * File type and file name are separate strings, and nothing checks that this extension matches
     * the name's suffix.
     */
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

    /**
     * Audit fields here use lastModify names, unlike the lastUpdate names on the task records, so
     * code that maps columns by name must use these exact names.
     */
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
