/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.dev.console.types;

/**
 * 报表开发方式
 */
public enum RptDevType {
    LowCode("LowCode");

    private final String code;

    RptDevType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
