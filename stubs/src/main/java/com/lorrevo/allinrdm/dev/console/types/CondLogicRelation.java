/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.dev.console.types;

/**
 * 逻辑关系
 */
public enum CondLogicRelation {
    AND("and", "并且"),
    OR("or", "或者"),
    NOT("not", "非");

    private final String code;

    private final String name;

    CondLogicRelation(String code, String name) {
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
