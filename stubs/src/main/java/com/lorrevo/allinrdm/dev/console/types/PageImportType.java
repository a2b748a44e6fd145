/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.dev.console.types;

/**
 * 组件页面的导入方式
 */
public enum PageImportType {
    DOT_NOT_IMPORT("DOT_NOT_IMPORT"),
    IMPORT_TO_FRONT_APP("IMPORT_TO_FRONT_APP");

    private final String code;

    PageImportType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
