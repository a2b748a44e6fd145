/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): naming helpers of code generation.
 */
package com.lorrevo.sdk.beans.freemarker.util;

import com.lorrevo.sdk.beans.core.util.TmModelUtil;

public final class CodeProduceUtil {

    private CodeProduceUtil() {
    }

    /** ds_code -> DsCode */
    public static String tableCodeToClassName(String tableCode) {
        return TmModelUtil.tableCodeToClassName(tableCode);
    }
}
