/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (开源组件).
 */
package com.lorrevo.allinrdm.sam.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 开源组件
 */
public class TclOpensourceInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String opensourceId;

    private String groupId;

    private String artifactId;

    private String language;

    /** 查询或展示用，不是表的列 */
    private String versionId;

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

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }
}
