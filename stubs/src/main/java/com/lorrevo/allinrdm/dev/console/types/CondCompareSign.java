/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.dev.console.types;

/**
 * 比较符
 */
public enum CondCompareSign {
    L("<"),
    LE("<="),
    ED("=="),
    E("="),
    NE("!="),
    G(">"),
    GE(">=");

    private final String code;

    CondCompareSign(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
