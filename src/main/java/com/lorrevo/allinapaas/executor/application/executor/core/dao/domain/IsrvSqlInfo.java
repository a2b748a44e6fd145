/*
 * Plain data holder for one isrv_sql_info row that pairs a sqlId with a srvModelId. The getters
 * and setters read and overwrite the two fields with no checks, and both fields start null.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * isrv_sql_info 表记录
 */
public class IsrvSqlInfo extends BaseInfo {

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
