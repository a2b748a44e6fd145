/*
 * Holds one srv_test_case row that pairs a srvCaseId with a srvModelId, both Strings with plain
 * accessors.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * srv_test_case 表记录
 */
public class SrvTestCase extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String srvCaseId;
    /**
     * srvModelId is a bare String; nothing here checks it against a SrvModelInfo record.
     */
    private String srvModelId;

    public String getSrvCaseId() {
        return srvCaseId;
    }

    public void setSrvCaseId(String srvCaseId) {
        this.srvCaseId = srvCaseId;
    }

    public String getSrvModelId() {
        return srvModelId;
    }

    public void setSrvModelId(String srvModelId) {
        this.srvModelId = srvModelId;
    }
}
