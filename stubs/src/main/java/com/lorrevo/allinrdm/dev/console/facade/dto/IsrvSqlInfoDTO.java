/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (原子服务 SQL).
 */
package com.lorrevo.allinrdm.dev.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 原子服务 SQL
 */
public class IsrvSqlInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String sqlId;

    private String srvModelId;

    public String getSqlId() {
        return sqlId;
    }

    public void setSqlId(String sqlId) {
        this.sqlId = sqlId;
    }

    public String getSrvModelId() {
        return srvModelId;
    }

    public void setSrvModelId(String srvModelId) {
        this.srvModelId = srvModelId;
    }
}
