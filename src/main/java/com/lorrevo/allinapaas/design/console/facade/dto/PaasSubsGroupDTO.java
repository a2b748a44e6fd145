/*
 * Mutable holder pairing one subsId with one groupId. Its accessors only store or return a
 * reference, with no checks and no audit fields.
 */
package com.lorrevo.allinapaas.design.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 系统与分组关系表
 */
public class PaasSubsGroupDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String subsId;
    private String groupId;

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
