/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (知识库).
 */
package com.lorrevo.allinrdm.wiki.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 知识库
 */
public class WikiBaseInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String wikiId;

    private String wikiName;

    private String wikiDesc;

    private String wikiType;

    private String wikiCategory;

    private String wikiArchiveFlag;

    private String wikiIncharge;

    private String wikiInchargeName;

    private String createUser;

    private String createTime;

    private String lastModifyUser;

    private String lastModifyTime;

    public String getWikiId() {
        return wikiId;
    }

    public void setWikiId(String wikiId) {
        this.wikiId = wikiId;
    }

    public String getWikiName() {
        return wikiName;
    }

    public void setWikiName(String wikiName) {
        this.wikiName = wikiName;
    }

    public String getWikiDesc() {
        return wikiDesc;
    }

    public void setWikiDesc(String wikiDesc) {
        this.wikiDesc = wikiDesc;
    }

    public String getWikiType() {
        return wikiType;
    }

    public void setWikiType(String wikiType) {
        this.wikiType = wikiType;
    }

    public String getWikiCategory() {
        return wikiCategory;
    }

    public void setWikiCategory(String wikiCategory) {
        this.wikiCategory = wikiCategory;
    }

    public String getWikiArchiveFlag() {
        return wikiArchiveFlag;
    }

    public void setWikiArchiveFlag(String wikiArchiveFlag) {
        this.wikiArchiveFlag = wikiArchiveFlag;
    }

    public String getWikiIncharge() {
        return wikiIncharge;
    }

    public void setWikiIncharge(String wikiIncharge) {
        this.wikiIncharge = wikiIncharge;
    }

    public String getWikiInchargeName() {
        return wikiInchargeName;
    }

    public void setWikiInchargeName(String wikiInchargeName) {
        this.wikiInchargeName = wikiInchargeName;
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

    public String getLastModifyUser() {
        return lastModifyUser;
    }

    public void setLastModifyUser(String lastModifyUser) {
        this.lastModifyUser = lastModifyUser;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }
}
