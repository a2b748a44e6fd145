/*
 * Holds one s_dic row as four String properties: opttype, enname, cnname and memo. Each property
 * has a bare getter and setter with no checks, so null or empty values pass through unchanged.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * s_dic 表记录
 */
public class SDic extends BaseInfo {

    /**
     * Java serialization compares this id when it reads an object back, so changing it makes
     * streams written with the old value unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String opttype;
    private String enname;
    private String cnname;
    private String memo;

    public String getOpttype() {
        return opttype;
    }

    public void setOpttype(String opttype) {
        this.opttype = opttype;
    }

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
