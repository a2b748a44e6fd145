/*
 * Describes one build artifact: its own ID, the application and pipeline run it came from, its
 * name, version and storage path, and creation audit. Each accessor only reads or writes its
 * matching field.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 构建制品传输对象
 */
public class PaasBuildArtifactDTO extends BaseInfo {

    /**
     * Serialization version id used for Java serialization compatibility.
     */
    private static final long serialVersionUID = 1L;

    //制品编号
    private String pkId;

    //应用编号
    private String appId;

    //流水线编号
    private String batchId;

    //运行流水号
    private String batchSerialNo;

    //制品名称
    private String artifactName;

    //制品版本
    private String artifactVersion;

    //制品路径
    private String artifactPath;

    //创建人
    private String createUser;

    //创建时间
    private String createTime;

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getBatchSerialNo() {
        return batchSerialNo;
    }

    /**
     * Stored independently of batchId; no check ties the run number to the pipeline set above.
     */
    public void setBatchSerialNo(String batchSerialNo) {
        this.batchSerialNo = batchSerialNo;
    }

    public String getArtifactName() {
        return artifactName;
    }

    public void setArtifactName(String artifactName) {
        this.artifactName = artifactName;
    }

    public String getArtifactVersion() {
        return artifactVersion;
    }

    /**
     * The version is an opaque String; nothing here parses it, so any ordering of versions must be
     * done by callers.
     */
    public void setArtifactVersion(String artifactVersion) {
        this.artifactVersion = artifactVersion;
    }

    public String getArtifactPath() {
        return artifactPath;
    }

    /**
     * The path is stored verbatim, with no normalization or existence check.
     */
    public void setArtifactPath(String artifactPath) {
        this.artifactPath = artifactPath;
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

    /**
     * Creation time is a String with no enforced format.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
