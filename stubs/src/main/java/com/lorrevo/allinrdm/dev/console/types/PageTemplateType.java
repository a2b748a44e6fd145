/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.dev.console.types;

/**
 * 页面模板类型
 */
public enum PageTemplateType {
    Page("Page");

    private final String code;

    PageTemplateType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
