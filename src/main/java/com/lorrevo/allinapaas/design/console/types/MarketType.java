/*
 * Defines two market types, each with a one-letter code and a display name; valueOf takes the
 * constant name, not the code.
 */
package com.lorrevo.allinapaas.design.console.types;

/**
 * 应用市场类型
 */
public enum MarketType {
    Original("O", "原创"),
    Product("P", "产品");

    private final String code;
    private final String name;

    MarketType(String code, String name) {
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
