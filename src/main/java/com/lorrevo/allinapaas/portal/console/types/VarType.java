/*
 * Variable roles keyed by single letters I, O, R and M (input, output, result, intermediate).
 * getVarType resolves a stored letter.
 */
package com.lorrevo.allinapaas.portal.console.types;

/**
 * 变量类型
 */
public enum VarType {
    Input("I", "输入"),
    Output("O", "输出"),
    Result("R", "结果"),
    Middle("M", "中间");

    private final String code;
    private final String name;

    VarType(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * 按编码取变量类型，未知编码返回 null
     */
    public static VarType getVarType(String code) {
        // A linear scan. Matching is case-sensitive, so "i" and null both return null.
        for (VarType t : values()) {
            if (t.code.equals(code)) {
                return t;
            }
        }
        return null;
    }
}
