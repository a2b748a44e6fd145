/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.dev.console.types;

/**
 * 页面模型参数类型
 */
public enum ParamType {
    buttons("buttons"),
    conds("conds"),
    fields("fields"),
    formFields("formFields"),
    kv("kv"),
    linkeds("linkeds"),
    subpages("subpages");

    private final String code;

    ParamType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
