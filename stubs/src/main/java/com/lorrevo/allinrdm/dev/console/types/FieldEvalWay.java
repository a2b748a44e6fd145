/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.dev.console.types;

/**
 * 字段取值方式
 */
public enum FieldEvalWay {
    ASSIGN("ASSIGN"),
    AUTO_ASSIGN("AUTO_ASSIGN"),
    CONST("CONST"),
    ENUM("ENUM"),
    ERROR("ERROR"),
    FIELD("FIELD"),
    FORMULA("FORMULA"),
    FUNC("FUNC"),
    VAR("VAR");

    private final String code;

    FieldEvalWay(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
