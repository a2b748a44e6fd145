/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): the signed-in user. The sign-in
 * service is not rebuilt; the controllers take the user from the request (see AbstractController).
 */
package com.lorrevo.sdk.beans.core.vo;

import java.io.Serializable;

public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;

    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
