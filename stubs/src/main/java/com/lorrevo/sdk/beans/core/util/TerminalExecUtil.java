/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): facts about the local terminal.
 */
package com.lorrevo.sdk.beans.core.util;

public final class TerminalExecUtil {

    private TerminalExecUtil() {
    }

    public static boolean isWindows() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
    }
}
