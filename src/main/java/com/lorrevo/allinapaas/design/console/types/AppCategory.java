/*
 * Lists the four application categories, each with a one-letter code and a display name read
 * through getters.
 */
package com.lorrevo.allinapaas.design.console.types;

/**
 * 应用大类（应用编号的序列参数之一，与应用类型编号的首字母一致）
 */
public enum AppCategory {
    BusinessApp("A", "业务应用"),
    ComponentApp("C", "组件应用"),
    DBApp("D", "数据库应用"),
    Middleware("M", "中间件");

    private final String code;
    private final String name;

    AppCategory(String code, String name) {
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
