/*
 * Data-standard mapping flags: "0" not mapped, "1" mapped automatically, "2" mapped by hand.
 * Getters only.
 */
package com.lorrevo.allinapaas.portal.console.types;

/**
 * 数据标准落标标识
 */
public enum DataStdFlag {
    None("0", "未落标"),
    Auto("1", "自动落标"),
    Manual("2", "手工落标");

    private final String code;
    private final String name;

    DataStdFlag(String code, String name) {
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
