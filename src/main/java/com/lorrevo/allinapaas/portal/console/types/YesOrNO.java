/*
 * Yes/no flag stored as "Y" or "N", with Chinese display names. There is no lookup by code.
 */
package com.lorrevo.allinapaas.portal.console.types;

/**
 * 是否
 */
public enum YesOrNO {
    YES("Y", "是"),
    NO("N", "否");

    private final String code;
    private final String name;

    YesOrNO(String code, String name) {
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
