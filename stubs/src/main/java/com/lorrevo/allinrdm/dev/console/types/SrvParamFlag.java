/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.dev.console.types;

/**
 * 服务参数字段标志
 */
public enum SrvParamFlag {
    Need("Need"),
    NoNeed("NoNeed");

    private final String code;

    SrvParamFlag(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
