/*
 * Carries one Git plugin configuration, keyed by pluginConfId, as a mutable JavaBean extending
 * BaseInfo. The repository, branch and credentials are plain Strings that each setter stores
 * without checking.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * Git插件配置（旧版）传输对象
 */
public class PluginGitConfDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //插件配置编号（任务编号）
    private String pluginConfId;

    //仓库地址
    private String repoUrl;

    //分支名称
    private String branchName;

    //用户名
    private String userName;

    //密码
    private String password;

    public String getPluginConfId() {
        return pluginConfId;
    }

    public void setPluginConfId(String pluginConfId) {
        this.pluginConfId = pluginConfId;
    }

    public String getRepoUrl() {
        return repoUrl;
    }

    public void setRepoUrl(String repoUrl) {
        this.repoUrl = repoUrl;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the password exactly as set. Nothing in this class transforms or hides it, so
     * whatever serializes this object's properties includes it.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
