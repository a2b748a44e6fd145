/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (接口).
 */
package com.lorrevo.allinrdm.sam.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 接口
 */
public class IfBaseInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String ifId;

    private String subsId;

    public String getIfId() {
        return ifId;
    }

    public void setIfId(String ifId) {
        this.ifId = ifId;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }
}
