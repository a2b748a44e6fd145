/*
 * Carries one dict_dev_log row, adding only logId to what BaseInfo supplies.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * dict_dev_log 表记录
 */
public class DictDevLog extends BaseInfo {

    /**
     * Explicit version so recompiling does not alter the serialized form's identity.
     */
    private static final long serialVersionUID = 1L;

    private String logId;

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }
}
