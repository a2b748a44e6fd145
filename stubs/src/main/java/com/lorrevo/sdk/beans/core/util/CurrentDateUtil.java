/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): the current date and time as the
 * strings this code stores (dates are strings in its tables).
 */
package com.lorrevo.sdk.beans.core.util;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public final class CurrentDateUtil {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** 时分秒，无分隔符，可用于文件名 */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HHmmss");

    private static final DateTimeFormatter YEAR = DateTimeFormatter.ofPattern("yyyy");

    private CurrentDateUtil() {
    }

    /** yyyy-MM-dd */
    public static String getTodayDate() {
        return LocalDateTime.now().format(DATE);
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String getTodayDateEx2() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    /** HHmmss */
    public static String getCurrentTime() {
        return LocalDateTime.now().format(TIME);
    }

    /** yyyy */
    public static String getYear() {
        return LocalDateTime.now().format(YEAR);
    }
}
