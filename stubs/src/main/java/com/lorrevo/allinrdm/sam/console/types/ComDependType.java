/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.sam.console.types;

/**
 * 组件依赖方式
 */
public enum ComDependType {
    Static("Static"),
    Dynamic("Dynamic");

    private final String code;

    ComDependType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
