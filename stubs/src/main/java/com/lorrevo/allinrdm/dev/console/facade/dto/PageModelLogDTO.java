/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (页面代码生成日志).
 */
package com.lorrevo.allinrdm.dev.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 页面代码生成日志
 */
public class PageModelLogDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String logId;

    private String pageModelId;

    private String subsId;

    private String genState;

    private String genMsg;

    private String createUser;

    private String createTime;

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getPageModelId() {
        return pageModelId;
    }

    public void setPageModelId(String pageModelId) {
        this.pageModelId = pageModelId;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getGenState() {
        return genState;
    }

    public void setGenState(String genState) {
        this.genState = genState;
    }

    public String getGenMsg() {
        return genMsg;
    }

    public void setGenMsg(String genMsg) {
        this.genMsg = genMsg;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
