/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.dev.console.types;

/**
 * 模型状态
 */
public enum ModelStat {
    Generated("Generated");

    private final String code;

    ModelStat(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
