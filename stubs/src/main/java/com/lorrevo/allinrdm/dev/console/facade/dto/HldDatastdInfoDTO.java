/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (概要设计：数据标准).
 */
package com.lorrevo.allinrdm.dev.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 概要设计：数据标准
 */
public class HldDatastdInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String datastdId;

    private String subsId;

    public String getDatastdId() {
        return datastdId;
    }

    public void setDatastdId(String datastdId) {
        this.datastdId = datastdId;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }
}
