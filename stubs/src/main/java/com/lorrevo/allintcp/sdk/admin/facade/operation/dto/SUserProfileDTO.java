/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: a portal user's
 * profile with the git account (table s_user_profile, keyed by the user number).
 */
package com.lorrevo.allintcp.sdk.admin.facade.operation.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 用户个人设置
 */
public class SUserProfileDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /** 用户号 */
    private String actorno;

    /** git 账号 */
    private String gitUsername;

    /** git 密码 */
    private String gitPassword;

    /** git 访问令牌 */
    private String gitAccessToken;

    public String getActorno() {
        return actorno;
    }

    public void setActorno(String actorno) {
        this.actorno = actorno;
    }

    public String getGitUsername() {
        return gitUsername;
    }

    public void setGitUsername(String gitUsername) {
        this.gitUsername = gitUsername;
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
