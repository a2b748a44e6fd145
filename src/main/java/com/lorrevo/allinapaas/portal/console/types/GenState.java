/*
 * Code-generation outcome stored as "S" for success or "F" for failure, each with a display name.
 */
package com.lorrevo.allinapaas.portal.console.types;

/**
 * 代码生成状态
 */
public enum GenState {
    Success("S", "成功"),
    Fail("F", "失败");

    private final String code;
    private final String name;

    GenState(String code, String name) {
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
