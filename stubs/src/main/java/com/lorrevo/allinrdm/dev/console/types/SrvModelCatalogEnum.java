/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.dev.console.types;

/**
 * 服务类别
 */
public enum SrvModelCatalogEnum {
    SrvServer("D", "Service"),
    TradeServer("TradeServer", "TradeService"),
    BackServer("BackServer", "BackService"),
    ComponentServer("ComponentServer", "ComponentService"),
    SdkServer("SdkServer", "SdkService");

    private final String code;

    /** 服务类名的后缀 */
    private final String suffix;

    SrvModelCatalogEnum(String code, String suffix) {
        this.code = code;
        this.suffix = suffix;
    }

    public String getCode() {
        return code;
    }

    public String getSuffix() {
        return suffix;
    }
}
