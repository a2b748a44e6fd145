/*
 * Storage kinds keyed "1" to "3" (local, shared, object). nameByCode gives the display label for a
 * stored code.
 */
package com.lorrevo.allinapaas.portal.console.types;

/**
 * 存储方式
 */
public enum StorageType {
    Local("1", "本地存储"),
    Shared("2", "共享存储"),
    Object("3", "对象存储");

    private final String code;
    private final String name;

    StorageType(String code, String name) {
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
        // Example: "3" returns 对象存储, and an unmatched or null code comes back unchanged.
        for (StorageType t : values()) {
            if (t.code.equals(code)) {
                return t.name;
            }
        }
        return code;
    }
}
