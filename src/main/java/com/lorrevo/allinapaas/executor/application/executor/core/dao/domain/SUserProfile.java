/*
 * Holds one s_user_profile row: an actorno, the same property name SUser carries, plus Git
 * username, password and access token Strings.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * s_user_profile 表记录
 */
public class SUserProfile extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /**
     * No SUser object is referenced, so pairing a profile with a user means comparing actorno
     * values.
     */
    private String actorno;
    private String gitUsername;
    /**
     * Password and token are held and returned exactly as set; this class applies no encoding or
     * masking.
     */
    private String gitPassword;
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
