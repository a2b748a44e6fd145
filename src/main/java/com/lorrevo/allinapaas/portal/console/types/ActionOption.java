/*
 * Import action choices: "1" appends and "2" overrides, each with a Chinese display name, and
 * there is no lookup by code.
 */
package com.lorrevo.allinapaas.portal.console.types;

/**
 * 导入动作选项
 */
public enum ActionOption {
    Append("1", "追加"),
    Override("2", "覆盖");

    private final String code;
    private final String name;

    ActionOption(String code, String name) {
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
