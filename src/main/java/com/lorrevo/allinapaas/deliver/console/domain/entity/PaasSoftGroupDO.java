/*
 * Holds one software group as an id, name and description in String fields; software records refer
 * to it by the same id value.
 */
package com.lorrevo.allinapaas.deliver.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 软件分组领域对象
 */
public class PaasSoftGroupDO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //软件分组编号
    private String softGroupId;

    //分组名称
    private String softGroupName;

    //分组描述
    private String softGroupDesc;

    public String getSoftGroupId() {
        return softGroupId;
    }

    /**
     * Software records hold this id by value, so changing it here leaves them pointing at the old
     * one.
     */
    public void setSoftGroupId(String softGroupId) {
        this.softGroupId = softGroupId;
    }

    public String getSoftGroupName() {
        return softGroupName;
    }

    public void setSoftGroupName(String softGroupName) {
        this.softGroupName = softGroupName;
    }

    public String getSoftGroupDesc() {
        return softGroupDesc;
    }

    public void setSoftGroupDesc(String softGroupDesc) {
        this.softGroupDesc = softGroupDesc;
    }
}
