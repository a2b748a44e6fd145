/*
 * Defines a single market source constant carrying a one-letter code and a display name read
 * through getters.
 */
package com.lorrevo.allinapaas.design.console.types;

/**
 * 应用市场来源
 */
public enum MarketSource {
    Inside("I", "平台内");

    private final String code;
    private final String name;

    MarketSource(String code, String name) {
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
