/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (项目).
 */
package com.lorrevo.allinrdm.project.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 项目
 */
public class RdmProjectInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String projectId;

    private String projectName;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
