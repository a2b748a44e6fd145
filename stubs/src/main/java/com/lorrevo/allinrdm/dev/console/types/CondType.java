/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.dev.console.types;

/**
 * 查询条件类型
 */
public enum CondType {
    Inside("Inside");

    private final String code;

    CondType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
