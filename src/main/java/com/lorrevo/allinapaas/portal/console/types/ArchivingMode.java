/*
 * Archiving modes keyed "1" to "3" (online, offline, delete on expiry). nameByCode maps a stored
 * code to its label.
 */
package com.lorrevo.allinapaas.portal.console.types;

/**
 * 归档方式
 */
public enum ArchivingMode {
    Online("1", "在线归档"),
    Offline("2", "离线归档"),
    Delete("3", "到期删除");

    private final String code;
    private final String name;

    ArchivingMode(String code, String name) {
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
        // Example: "2" returns 离线归档, and an unmatched or null code is returned unchanged.
        for (ArchivingMode t : values()) {
            if (t.code.equals(code)) {
                return t.name;
            }
        }
        return code;
    }
}
