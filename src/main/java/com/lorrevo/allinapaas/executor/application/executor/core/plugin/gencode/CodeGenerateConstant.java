package com.lorrevo.allinapaas.executor.application.executor.core.plugin.gencode;

/**
 * 生成代码 静态字典
 */
public class CodeGenerateConstant {
	/** 表变量（无分隔符） **/
	public static String TABLE_VAR_NOSPLIT = "XXX";
	/** 表变量（有分隔符） **/
	public static String TABLE_VAR_SPLIT = "X-X-X";
	/** 表变量xxxatc001 **/
	public static String TABLE_VAR_NOSPLIT_ATC001 = "XXXATC001";
}
