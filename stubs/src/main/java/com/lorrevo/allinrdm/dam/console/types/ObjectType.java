/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.dam.console.types;

/**
 * 模型对象类型
 */
public enum ObjectType {
    Inout("1", "输入输出"),
    Table("2", "表"),
    Main("3", "主表"),
    Second("4", "子表"),
    Data("5", "数据对象"),
    Common("6", "公共对象"),
    FreeStyleData("7", "自由数据对象");

    private final String code;

    private final String name;

    ObjectType(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public Integer getIntCode() {
        return Integer.valueOf(code);
    }

    /** 按代码取枚举，没有时返回 null */
    public static ObjectType getType(String code) {
        for (ObjectType value : values()) {
            if (value.code.equals(code)) {
                return value;
            }
        }
        return null;
    }
}
