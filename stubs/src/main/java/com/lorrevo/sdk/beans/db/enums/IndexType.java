/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): the kind of an imported index.
 */
package com.lorrevo.sdk.beans.db.enums;

public enum IndexType {

    /** 主键、唯一索引、普通索引 */
    Primary("PRIMARY"), Unique("UNIQUE"), Normal("NORMAL");

    private final String code;

    IndexType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
