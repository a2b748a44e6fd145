/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): primary key values.
 */
package com.lorrevo.sdk.beans.core.util;

public final class KeyUtil {

    private KeyUtil() {
    }

    public static String createUUIDKey() {
        return UUIDUtil.getUUID();
    }
}
