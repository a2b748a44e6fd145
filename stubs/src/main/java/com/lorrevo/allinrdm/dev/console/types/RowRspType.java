/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.dev.console.types;

/**
 * 编排行执行后的去向
 */
public enum RowRspType {
    GoOn("GoOn", "继续"),
    Finish("Finish", "结束");

    private final String code;

    private final String name;

    RowRspType(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** 代码对应的名称；没有对应的枚举时原样返回代码 */
    public static String trans2Name(String code) {
        for (RowRspType value : values()) {
            if (value.code.equals(code)) {
                return value.name;
            }
        }
        return code;
    }
}
