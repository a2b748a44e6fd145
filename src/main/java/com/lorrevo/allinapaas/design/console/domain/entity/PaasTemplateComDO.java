/*
 * Describes one component attached to an application template, with its owning system id, its
 * name, and its group and domain names, plus creation and modification fields, as a mutable bean
 * of ten Strings. Nothing is validated or derived, and each getter returns exactly what its setter
 * stored.
 */
package com.lorrevo.allinapaas.design.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 模板组件表
 */
public class PaasTemplateComDO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String appTemplateId;
    /**
     * comId and subsId are independent fields. The component's system is not looked up from comId,
     * so callers set each one.
     */
    private String comId;
    private String subsId;
    private String comName;
    private String comGroupName;
    private String comDomainName;
    private String createUser;
    private String createTime;
    /**
     * The update pair here is named lastModifyUser and lastModifyTime, not lastUpdateUser and
     * lastUpdateTime as in the sibling records. Anything that matches properties by name treats
     * them as different properties.
     */
    private String lastModifyUser;
    private String lastModifyTime;

    public String getAppTemplateId() {
        return appTemplateId;
    }

    public void setAppTemplateId(String appTemplateId) {
        this.appTemplateId = appTemplateId;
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

    public String getComGroupName() {
        return comGroupName;
    }

    public void setComGroupName(String comGroupName) {
        this.comGroupName = comGroupName;
    }

    public String getComDomainName() {
        return comDomainName;
    }

    public void setComDomainName(String comDomainName) {
        this.comDomainName = comDomainName;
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
