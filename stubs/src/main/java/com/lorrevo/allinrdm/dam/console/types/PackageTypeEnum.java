/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.dam.console.types;

/**
 * 模型目录类型
 */
public enum PackageTypeEnum {
    TABLE(2, "表模型"),
    Data(5, "数据对象");

    private final int type;

    private final String cnname;

    PackageTypeEnum(int type, String cnname) {
        this.type = type;
        this.cnname = cnname;
    }

    public int getType() {
        return type;
    }

    public String getCnname() {
        return cnname;
    }
}
