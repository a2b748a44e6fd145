/*
 * Table capacity classes keyed "1" to "3" (small, medium, large). nameByCode gives a display
 * label.
 */
package com.lorrevo.allinapaas.portal.console.types;

/**
 * 容量类型
 */
public enum CapacityType {
    Small("1", "小表"),
    Medium("2", "中表"),
    Large("3", "大表");

    private final String code;
    private final String name;

    CapacityType(String code, String name) {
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
        // Example: "3" returns 大表, and any unmatched or null code is returned unchanged.
        for (CapacityType t : values()) {
            if (t.code.equals(code)) {
                return t.name;
            }
        }
        return code;
    }
}
