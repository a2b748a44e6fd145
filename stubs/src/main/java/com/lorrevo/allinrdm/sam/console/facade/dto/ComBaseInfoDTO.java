/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (组件).
 */
package com.lorrevo.allinrdm.sam.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 组件
 */
public class ComBaseInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String comId;

    private String subsId;

    private String comName;

    private String comFeatureCode;

    private String comGroupName;

    private String comOrgCode;

    private String comDomainName;

    private String comGitUrl;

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
}
