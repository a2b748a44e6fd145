/*
 * Metadata-scan task types. Each constant pairs a task code and display name with a database-type
 * code string, which is kept as a string.
 */
package com.lorrevo.allinapaas.portal.console.types;

/**
 * 元数据扫描任务类型，dbms 为数据库类型编码
 */
public enum MetaTaskType {
    Mysql("M01001", "MySQL元数据扫描", "425"),
    Oracle("M01002", "Oracle元数据扫描", "125");

    private final String code;
    private final String name;
    private final String dbms;

    MetaTaskType(String code, String name, String dbms) {
        this.code = code;
        this.name = name;
        this.dbms = dbms;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDbms() {
        return dbms;
    }

    /**
     * 按任务类型编码取扫描类型，未知编码返回 null
     */
    public static MetaTaskType getByCode(String code) {
        // A linear scan. null matches nothing and returns null, since equals is called on the
        // constant's code.
        for (MetaTaskType t : values()) {
            if (t.code.equals(code)) {
                return t;
            }
        }
        // Example: "M01001" returns Mysql, and any other string ends here.
        return null;
    }
}
