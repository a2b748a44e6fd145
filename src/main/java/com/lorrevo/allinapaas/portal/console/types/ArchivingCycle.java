/*
 * Archiving periods keyed by single letters D, W, M, Q and Y. nameByCode turns a stored letter
 * into its display name for output.
 */
package com.lorrevo.allinapaas.portal.console.types;

/**
 * 归档周期
 */
public enum ArchivingCycle {
    Day("D", "按日"),
    Week("W", "按周"),
    Month("M", "按月"),
    Quarter("Q", "按季"),
    Year("Y", "按年");

    private final String code;
    private final String name;

    ArchivingCycle(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * 按编码取名称，未知编码原样返回
     */
    public static String nameByCode(String code) {
        // Example: "W" returns 按周. An unmatched value such as "X" comes back as "X", and null
        // comes back as null.
        for (ArchivingCycle t : values()) {
            if (t.code.equals(code)) {
                return t.name;
            }
        }
        return code;
    }
}
