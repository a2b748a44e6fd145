/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (项目团队).
 */
package com.lorrevo.allinrdm.project.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 项目团队
 */
public class RdmTeamInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String teamId;

    private String projectId;

    private String teamName;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }
}
