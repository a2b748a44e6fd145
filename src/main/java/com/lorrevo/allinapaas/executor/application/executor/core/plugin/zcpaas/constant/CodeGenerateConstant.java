/*
 * Holds two table-name placeholder strings, one without and one with separators.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.zcpaas.constant;

public class CodeGenerateConstant {
    /**
     * 无分隔符的表名占位变量
     */
    public static String TABLE_VAR_NOSPLIT = "XXX";
    /**
     * 带分隔符的表名占位变量
     */
    public static String TABLE_VAR_SPLIT = "X-X-X";
}
