/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.dev.console.types;

/**
 * 查询结果列类型
 */
public enum ResultType {
    Field("Field");

    private final String code;

    ResultType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
