/*
 * Enumerates the two sync outcomes, each pairing a one-letter stored code with a Chinese display
 * label.
 */
package com.lorrevo.allinapaas.admin.console.types;

/**
 * 系统同步状态
 */
public enum SyncState {

    Success("S", "同步成功"),
    Fail("F", "同步失败");

    private final String code;
    private final String name;

    SyncState(String code, String name) {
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
