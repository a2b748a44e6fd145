/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: a request to the
 * Gitee open API as GiteeService takes it (field names as Gitee's API has them).
 */
package com.lorrevo.allintcp.admin.facade.dto;

import java.io.Serializable;

/**
 * Gitee 接口请求
 */
public class GiteeRequestVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 访问令牌 */
    private String access_token;

    /** 组织或仓库名称 */
    private String name;

    /** 组织路径 */
    private String org;

    /** 描述 */
    private String description;

    /** 开启 issue */
    private Boolean has_issues;

    /** 开启 wiki */
    private Boolean has_wiki;

    /** 允许评论 */
    private Boolean can_comment;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getHas_issues() {
        return has_issues;
    }

    public void setHas_issues(Boolean has_issues) {
        this.has_issues = has_issues;
    }

    public Boolean getHas_wiki() {
        return has_wiki;
    }

    public void setHas_wiki(Boolean has_wiki) {
        this.has_wiki = has_wiki;
    }

    public Boolean getCan_comment() {
        return can_comment;
    }

    public void setCan_comment(Boolean can_comment) {
        this.can_comment = can_comment;
    }
}
