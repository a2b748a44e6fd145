/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.dev.console.types;

/**
 * 变量取值方式
 */
public enum DomainEvalWay {
    ASSIGN("ASSIGN"),
    CONST("CONST"),
    ENUM("ENUM"),
    ERROR("ERROR"),
    FORMULA("FORMULA"),
    FUNC("FUNC"),
    NONE("NONE"),
    VAR("VAR");

    private final String code;

    DomainEvalWay(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
