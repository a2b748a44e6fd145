/*
 * Carries an operation result as two plain string properties without validation; each getter
 * returns whatever was set, including null.
 */
package com.lorrevo.allinapaas.executor.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 执行器操作的应答：flag 为 success 或 fail，msg 为说明
 */
public class ResponseDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String flag;

    private String msg;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
