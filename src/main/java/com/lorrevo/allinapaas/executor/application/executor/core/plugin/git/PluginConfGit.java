/*
 * Serializable value object that holds one git repository's settings: the repository type, host
 * URL, remote path, branch, username, password and access token, each read and written through
 * plain getters and setters.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.git;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * git 插件参数：仓库类型、主机、远程仓库、分支及账号
 */
public class PluginConfGit extends BaseInfo {

    /**
     * A fixed serialization version keeps serialized instances readable as long as the fields stay
     * the same.
     */
    private static final long serialVersionUID = 1L;

    /** 仓库类型（如 gitlab、gitee） */
    private String gitType;

    private String gitHostUrl;

    private String gitRemotePath;

    private String gitBranchName;

    private String gitUserName;

    private String gitPassword;

    /**
     * Kept next to the username and password; this class leaves the choice between them to
     * whatever reads it.
     */
    private String gitAccessToken;

    public String getGitType() {
        return gitType;
    }

    public void setGitType(String gitType) {
        this.gitType = gitType;
    }

    public String getGitHostUrl() {
        return gitHostUrl;
    }

    public void setGitHostUrl(String gitHostUrl) {
        this.gitHostUrl = gitHostUrl;
    }

    public String getGitRemotePath() {
        return gitRemotePath;
    }

    public void setGitRemotePath(String gitRemotePath) {
        this.gitRemotePath = gitRemotePath;
    }

    public String getGitBranchName() {
        return gitBranchName;
    }

    public void setGitBranchName(String gitBranchName) {
        this.gitBranchName = gitBranchName;
    }

    public String getGitUserName() {
        return gitUserName;
    }

    public void setGitUserName(String gitUserName) {
        this.gitUserName = gitUserName;
    }

    public String getGitPassword() {
        return gitPassword;
    }

    public void setGitPassword(String gitPassword) {
        this.gitPassword = gitPassword;
    }

    public String getGitAccessToken() {
        return gitAccessToken;
    }

    public void setGitAccessToken(String gitAccessToken) {
        this.gitAccessToken = gitAccessToken;
    }
}
