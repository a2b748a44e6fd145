/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (知识库目录).
 */
package com.lorrevo.allinrdm.wiki.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 知识库目录
 */
public class WikiSubsDirectoryDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String dirId;

    private String wikiId;

    private String subsId;

    private String dirPid;

    private String dirName;

    private Integer dirOrder;

    private String createUser;

    private String createTime;

    /** 查询或展示用，不是表的列 */
    private String dirPName;

    public String getDirId() {
        return dirId;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
    }

    public String getWikiId() {
        return wikiId;
    }

    public void setWikiId(String wikiId) {
        this.wikiId = wikiId;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getDirPid() {
        return dirPid;
    }

    public void setDirPid(String dirPid) {
        this.dirPid = dirPid;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public Integer getDirOrder() {
        return dirOrder;
    }

    public void setDirOrder(Integer dirOrder) {
        this.dirOrder = dirOrder;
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

    public String getDirPName() {
        return dirPName;
    }

    public void setDirPName(String dirPName) {
        this.dirPName = dirPName;
    }
}
