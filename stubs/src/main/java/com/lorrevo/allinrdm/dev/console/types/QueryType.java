/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.dev.console.types;

/**
 * 查询模型类型
 */
public enum QueryType {
    Fix("Fix"),
    Flexible("Flexible");

    private final String code;

    QueryType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
