/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): the kind of an imported index.
 */
package com.lorrevo.sdk.beans.db.enums;

public enum IndexType {

    Primary("PRIMARY", "主键"), Unique("UNIQUE", "唯一索引"), Normal("NORMAL", "普通索引");

    private final String code;

    private final String name;

    IndexType(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
