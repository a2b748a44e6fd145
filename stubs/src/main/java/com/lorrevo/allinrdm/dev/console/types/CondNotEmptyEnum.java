/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.dev.console.types;

/**
 * 条件值非空时才生效
 */
public enum CondNotEmptyEnum {
    Y("Y");

    private final String code;

    CondNotEmptyEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
