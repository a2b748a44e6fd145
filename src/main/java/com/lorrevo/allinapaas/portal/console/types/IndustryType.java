/*
 * Industry type enum with one constant, "ALL", covering every industry.
 */
package com.lorrevo.allinapaas.portal.console.types;

/**
 * 行业类型
 */
public enum IndustryType {
    ALL("ALL", "全行业");

    private final String code;
    private final String name;

    IndustryType(String code, String name) {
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
