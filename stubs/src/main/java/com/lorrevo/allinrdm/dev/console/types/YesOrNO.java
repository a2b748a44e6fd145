/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.dev.console.types;

/**
 * 是否
 */
public enum YesOrNO {
    YES("Y");

    private final String code;

    YesOrNO(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
