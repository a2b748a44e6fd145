/*
 * Standalone has the string code "0" and Portal has "1"; the codes are Strings, and getCode and
 * getName return fixed values.
 */
package com.lorrevo.allinapaas.deliver.console.types;

/**
 * 应用集成方式
 */
public enum IntegerType {
    Standalone("0", "独立访问"),
    Portal("1", "集成到门户（统一认证）");

    private final String code;
    private final String name;

    IntegerType(String code, String name) {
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
