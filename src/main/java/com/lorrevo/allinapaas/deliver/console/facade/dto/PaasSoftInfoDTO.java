/*
 * Describes one software package: ID, name, version, owning group by ID, description and creation
 * audit. Accessors only store and return values.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 软件信息传输对象
 */
public class PaasSoftInfoDTO extends BaseInfo {

    /**
     * Serialization version id for compatibility.
     */
    private static final long serialVersionUID = 1L;

    //软件编号
    private String softId;

    //软件名称
    private String softName;

    //软件版本
    private String softVersion;

    //软件分组编号
    private String softGroupId;

    //软件描述
    private String softDesc;

    //创建人
    private String createUser;

    //创建时间
    private String createTime;

    public String getSoftId() {
        return softId;
    }

    public void setSoftId(String softId) {
        this.softId = softId;
    }

    public String getSoftName() {
        return softName;
    }

    /**
     * Name and version are separate, so the same name can appear in several instances with
     * different versions.
     */
    public void setSoftName(String softName) {
        this.softName = softName;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    /**
     * The version is an opaque String; nothing here parses it, so any version comparison is left
     * to callers.
     */
    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public String getSoftGroupId() {
        return softGroupId;
    }

    /**
     * Group membership is just this stored ID; no lookup happens here.
     */
    public void setSoftGroupId(String softGroupId) {
        this.softGroupId = softGroupId;
    }

    public String getSoftDesc() {
        return softDesc;
    }

    public void setSoftDesc(String softDesc) {
        this.softDesc = softDesc;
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
