/*
 * Carries one dict_index_info row, adding only idxId to what BaseInfo supplies.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * dict_index_info 表记录
 */
public class DictIndexInfo extends BaseInfo {

    /**
     * Explicit version so recompiling does not alter the serialized form's identity.
     */
    private static final long serialVersionUID = 1L;

    private String idxId;

    public String getIdxId() {
        return idxId;
    }

    public void setIdxId(String idxId) {
        this.idxId = idxId;
    }
}
