/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.dev.console.types;

/**
 * 组合服务变量类型
 */
public enum DomainVarType {
    Var("V", "变量");

    private final String code;

    private final String name;

    DomainVarType(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** 按代码取枚举，没有时返回 null */
    public static DomainVarType getType(String code) {
        for (DomainVarType value : values()) {
            if (value.code.equals(code)) {
                return value;
            }
        }
        return null;
    }
}
