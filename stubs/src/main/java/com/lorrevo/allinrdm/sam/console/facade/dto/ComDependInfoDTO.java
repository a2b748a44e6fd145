/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (应用依赖的组件).
 */
package com.lorrevo.allinrdm.sam.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 应用依赖的组件
 */
public class ComDependInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String appId;

    private String comId;

    private String subsId;

    private String comName;

    private String comFeatureCode;

    private String comGroupName;

    private String comOrgCode;

    private String comDomainName;

    private String comGitUrl;

    private String comSrcId;

    private String comSrcSubsId;

    private String comSrcType;

    private String comDependType;

    private String menuType;

    private String createUser;

    private String createTime;

    private String lastModifyUser;

    private String lastModifyTime;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getComName() {
        return comName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public String getComFeatureCode() {
        return comFeatureCode;
    }

    public void setComFeatureCode(String comFeatureCode) {
        this.comFeatureCode = comFeatureCode;
    }

    public String getComGroupName() {
        return comGroupName;
    }

    public void setComGroupName(String comGroupName) {
        this.comGroupName = comGroupName;
    }

    public String getComOrgCode() {
        return comOrgCode;
    }

    public void setComOrgCode(String comOrgCode) {
        this.comOrgCode = comOrgCode;
    }

    public String getComDomainName() {
        return comDomainName;
    }

    public void setComDomainName(String comDomainName) {
        this.comDomainName = comDomainName;
    }

    public String getComGitUrl() {
        return comGitUrl;
    }

    public void setComGitUrl(String comGitUrl) {
        this.comGitUrl = comGitUrl;
    }

    public String getComSrcId() {
        return comSrcId;
    }

    public void setComSrcId(String comSrcId) {
        this.comSrcId = comSrcId;
    }

    public String getComSrcSubsId() {
        return comSrcSubsId;
    }

    public void setComSrcSubsId(String comSrcSubsId) {
        this.comSrcSubsId = comSrcSubsId;
    }

    public String getComSrcType() {
        return comSrcType;
    }

    public void setComSrcType(String comSrcType) {
        this.comSrcType = comSrcType;
    }

    public String getComDependType() {
        return comDependType;
    }

    public void setComDependType(String comDependType) {
        this.comDependType = comDependType;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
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
