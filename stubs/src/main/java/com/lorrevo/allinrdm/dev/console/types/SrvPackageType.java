/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.dev.console.types;

/**
 * 服务目录类型
 */
public enum SrvPackageType {
    InterfaceServer("InterfaceServer"),
    BackServer("BackServer"),
    ComponentServer("ComponentServer");

    private final String code;

    SrvPackageType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
