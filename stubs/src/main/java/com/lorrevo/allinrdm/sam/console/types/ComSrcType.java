/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.sam.console.types;

/**
 * 组件来源
 */
public enum ComSrcType {
    Import("Import");

    private final String code;

    ComSrcType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
