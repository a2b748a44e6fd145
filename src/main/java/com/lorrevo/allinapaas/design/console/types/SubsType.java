/*
 * Enumerates system kinds, each pairing a one-letter code ("B" or "P") with a Chinese display
 * label.
 */
package com.lorrevo.allinapaas.design.console.types;

/**
 * 系统类型
 */
public enum SubsType {
    Business("B", "业务系统"),
    Platform("P", "平台系统");

    private final String code;
    private final String name;

    SubsType(String code, String name) {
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
