/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.dev.console.types;

/**
 * 条件取值方式
 */
public enum CondEvalWay {
    ASSIGN("ASSIGN"),
    CONST("CONST"),
    ENUM("ENUM"),
    ERROR("ERROR"),
    FORMULA("FORMULA"),
    FUNC("FUNC");

    private final String code;

    CondEvalWay(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
