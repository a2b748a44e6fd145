/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.dam.console.types;

/**
 * 导入冲突时的处理方式
 */
public enum ConflictType {
    skip("skip");

    private final String code;

    ConflictType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
