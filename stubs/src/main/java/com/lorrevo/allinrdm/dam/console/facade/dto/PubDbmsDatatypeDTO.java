/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (数据库类型的字段类型).
 */
package com.lorrevo.allinrdm.dam.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 数据库类型的字段类型
 */
public class PubDbmsDatatypeDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private Integer dbmsId;

    private String dbmsDatatypeCode;

    private String isNeedLength;

    public Integer getDbmsId() {
        return dbmsId;
    }

    public void setDbmsId(Integer dbmsId) {
        this.dbmsId = dbmsId;
    }

    public String getDbmsDatatypeCode() {
        return dbmsDatatypeCode;
    }

    public void setDbmsDatatypeCode(String dbmsDatatypeCode) {
        this.dbmsDatatypeCode = dbmsDatatypeCode;
    }

    public String getIsNeedLength() {
        return isNeedLength;
    }

    public void setIsNeedLength(String isNeedLength) {
        this.isNeedLength = isNeedLength;
    }
}
