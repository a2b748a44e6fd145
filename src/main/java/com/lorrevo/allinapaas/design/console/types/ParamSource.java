/*
 * Defines two parameter sources, constant and environment variable, each with a one-letter code;
 * turning a stored code back into a constant means scanning values().
 */
package com.lorrevo.allinapaas.design.console.types;

/**
 * 应用参数来源
 */
public enum ParamSource {
    Const("C", "常量"),
    Env("E", "环境变量");

    private final String code;
    private final String name;

    ParamSource(String code, String name) {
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
