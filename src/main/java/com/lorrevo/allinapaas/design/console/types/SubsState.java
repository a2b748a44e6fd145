/*
 * Enumerates lifecycle states, each pairing a numeric-string code ("1" to "3") with a Chinese
 * display label for building, running and offline.
 */
package com.lorrevo.allinapaas.design.console.types;

/**
 * 系统状态
 */
public enum SubsState {
    Building("1", "建设中"),
    Running("2", "运行中"),
    Offline("3", "已下线");

    private final String code;
    private final String name;

    SubsState(String code, String name) {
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
