/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): the project (application) a code template is rendered for.
 */
package com.lorrevo.sdk.beans.freemarker.bo;

import java.io.Serializable;

public class TmProjectInfoBo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String projectId;

    private String projectCode;

    private String projectName;

    private String projectType;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }
}
