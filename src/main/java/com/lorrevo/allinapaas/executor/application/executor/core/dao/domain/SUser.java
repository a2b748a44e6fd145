/*
 * Holds one s_user row with actorno, actorname, telnum, usermail, a state value, wexinOpenid and
 * appId, all Strings with bare accessors. No field is validated or normalised on set. A phone
 * number or mail address is stored exactly as given, including null.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * s_user 表记录
 */
public class SUser extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String actorno;
    private String actorname;
    private String telnum;
    private String usermail;
    /**
     * state is free text; this class does not limit it to a set of values.
     */
    private String state;
    private String wexinOpenid;
    /**
     * This appId is a String like the appId fields of SrvModelInfo and other records in this
     * package, and nothing here checks that it matches one of them.
     */
    private String appId;

    public String getActorno() {
        return actorno;
    }

    public void setActorno(String actorno) {
        this.actorno = actorno;
    }

    public String getActorname() {
        return actorname;
    }

    public void setActorname(String actorname) {
        this.actorname = actorname;
    }

    public String getTelnum() {
        return telnum;
    }

    public void setTelnum(String telnum) {
        this.telnum = telnum;
    }

    public String getUsermail() {
        return usermail;
    }

    public void setUsermail(String usermail) {
        this.usermail = usermail;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getWexinOpenid() {
        return wexinOpenid;
    }

    public void setWexinOpenid(String wexinOpenid) {
        this.wexinOpenid = wexinOpenid;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
