/*
 * Holds one srv_inner_function row; its only property beyond what BaseInfo provides is the String
 * innerFuncCode.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * srv_inner_function 表记录
 */
public class SrvInnerFunction extends BaseInfo {

    /**
     * Fixed serialization id used by Java's compatibility check on read.
     */
    private static final long serialVersionUID = 1L;

    private String innerFuncCode;

    public String getInnerFuncCode() {
        return innerFuncCode;
    }

    public void setInnerFuncCode(String innerFuncCode) {
        this.innerFuncCode = innerFuncCode;
    }
}
