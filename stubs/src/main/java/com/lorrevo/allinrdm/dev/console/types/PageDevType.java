/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.dev.console.types;

/**
 * 页面开发方式
 */
public enum PageDevType {
    LowCodeConfig("LowCodeConfig");

    private final String code;

    PageDevType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
