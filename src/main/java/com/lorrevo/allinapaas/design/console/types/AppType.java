/*
 * Lists six application types, each with a code equal to its constant name and a display name;
 * because name and code match, valueOf can find a constant by its code.
 */
package com.lorrevo.allinapaas.design.console.types;

/**
 * 应用类型，编码即应用类型编号（paas_apptype_info.app_type_id）
 */
public enum AppType {
    A09("A09", "状态机模型"),
    A10("A10", "待办任务模型"),
    A91("A91", "前端应用"),
    A99("A99", "前端门户应用"),
    C01("C01", "数据源组件"),
    M81("M81", "中间件");

    private final String code;
    private final String name;

    AppType(String code, String name) {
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
