/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.wiki.console.types;

/**
 * 知识库类型
 */
public enum WikiType {
    System("System");

    private final String code;

    WikiType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
