/*
 * Metadata packaging choices: "1" packages by source and "2" by a specified package. Getters only,
 * no lookup.
 */
package com.lorrevo.allinapaas.portal.console.types;

/**
 * 元数据分包选项
 */
public enum MetaPackageOption {
    SourcePackage("1", "按来源分包"),
    SpecifiedPackage("2", "指定分包");

    private final String code;
    private final String name;

    MetaPackageOption(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
