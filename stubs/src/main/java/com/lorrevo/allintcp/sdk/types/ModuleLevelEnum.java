/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: the levels of an R&D
 * module (RdmModuleInfoDTO.moduleLevel).
 */
package com.lorrevo.allintcp.sdk.types;

/**
 * 模块层级
 */
public enum ModuleLevelEnum {
    Level1("1", "一级模块"),
    Level2("2", "二级模块"),
    Level3("3", "三级模块");

    private final String code;
    private final String name;

    ModuleLevelEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** 按代码取名称，未知代码原样返回 */
    public static String nameByCode(String code) {
        for (ModuleLevelEnum e : values()) {
            if (e.code.equals(code)) {
                return e.name;
            }
        }
        return code;
    }
}
