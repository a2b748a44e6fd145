/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.project.console.types;

/**
 * 任务类型
 */
public enum TaskType {
    ;

    private final String code;

    private final String name;

    TaskType(String code, String name) {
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
    public static String nameByCode(String code) {
        for (TaskType value : values()) {
            if (value.code.equals(code)) {
                return value.name;
            }
        }
        return code;
    }
}
