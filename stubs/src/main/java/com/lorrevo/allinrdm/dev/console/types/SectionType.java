/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.dev.console.types;

/**
 * 编排片段类型
 */
public enum SectionType {
    ConditionSection("ConditionSection"),
    ForEachSection("ForEachSection"),
    ReferenceSection("ReferenceSection"),
    ValidSection("ValidSection");

    private final String code;

    SectionType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
