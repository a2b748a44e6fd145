/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.dev.console.types;

/**
 * 组件包类型
 */
public enum PackageType {
    Develop("Develop"),
    Scp("Scp"),
    TComponent("TComponent"),
    Third("Third");

    private final String code;

    PackageType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
