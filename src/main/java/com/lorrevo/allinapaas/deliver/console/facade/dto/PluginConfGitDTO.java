/*
 * Holds the Git source settings of a plugin configuration, identified by pluginConfId: repository
 * address, branch name, user name and password. All four are marked required through @Describe.
 * Setters store values as given and getters return them unchanged.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

public class PluginConfGitDTO extends BaseInfo {
    private static final long serialVersionUID = 1L;

    private String pluginConfId;

    @Describe(value = "仓库地址", required = true)
    private String repoUrl;

    /**
     * The branch is a free String, and this class does not check that it exists in the repository.
     */
    @Describe(value = "分支名称", required = true)
    private String branchName;

    @Describe(value = "用户名称", required = true)
    private String userName;

    @Describe(value = "用户密码", required = true)
    private String password;

    private String all;

    public void setPluginConfId(String pluginConfId) {
        this.pluginConfId = pluginConfId;
    }

    public String getPluginConfId() {
        return this.pluginConfId;
    }

    public void setRepoUrl(String repoUrl) {
        this.repoUrl = repoUrl;
    }

    public String getRepoUrl() {
        return this.repoUrl;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getBranchName() {
        return this.branchName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return this.password;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

}
