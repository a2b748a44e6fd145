/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.wiki.console.types;

/**
 * 文档产生方式
 */
public enum DocMode {
    FlowGen("FlowGen");

    private final String code;

    DocMode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
