/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.dev.console.types;

/**
 * 服务输入输出类型
 */
public enum IOType {
    Input("I", "输入"),
    Output("O", "输出"),
    Middle("M", "中间");

    private final String code;

    private final String name;

    IOType(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** 类名后缀 */
    public String getSuffix() {
        return name();
    }

    /** 按代码取枚举，没有时返回 null */
    public static IOType getIOType(String code) {
        for (IOType value : values()) {
            if (value.code.equals(code)) {
                return value;
            }
        }
        return null;
    }
}
