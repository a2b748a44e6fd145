/*
 * Kind of a service validation rule, expression or function, each with a one-letter code and a
 * display name; it offers no lookup by code.
 */
package com.lorrevo.allinapaas.quality.console.types;

/**
 * 服务校验规则类型
 */
public enum ValidateType {

    Expression("E", "表达式校验"),
    Function("F", "函数校验");

    private final String code;
    private final String name;

    ValidateType(String code, String name) {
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
