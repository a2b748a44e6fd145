/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.dev.console.types;

/**
 * 编排行操作类型
 */
public enum RowOpType {
    Serve("Serve", "调用服务"),
    TServe("TServe", "调用交易服务"),
    BServe("BServe", "调用后台服务"),
    RServe("RServe", "调用远程服务"),
    SServe("SServe", "调用SDK服务"),
    Assign("Assign", "赋值"),
    AssignMiddle("AssignMiddle", "中间变量赋值"),
    AssignResult("AssignResult", "结果赋值"),
    AssignList("AssignList", "列表赋值"),
    SubSection("SubSection", "子片段"),
    EXIT("EXIT", "退出");

    private final String code;

    private final String name;

    RowOpType(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** 按代码取枚举，没有时返回 null */
    public static RowOpType getByCode(String code) {
        for (RowOpType value : values()) {
            if (value.code.equals(code)) {
                return value;
            }
        }
        return null;
    }
}
