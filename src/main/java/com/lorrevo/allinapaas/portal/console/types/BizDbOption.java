/*
 * Business database options: "0" means no database, "1" a separate one and "2" a shared one.
 * Getters only.
 */
package com.lorrevo.allinapaas.portal.console.types;

/**
 * 业务数据库选项
 */
public enum BizDbOption {
    None("0", "不使用数据库"),
    SelfDB("1", "独立数据库"),
    ShareDB("2", "共享数据库");

    private final String code;
    private final String name;

    BizDbOption(String code, String name) {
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
