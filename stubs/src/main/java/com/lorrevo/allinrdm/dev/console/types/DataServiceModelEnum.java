/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.dev.console.types;

/**
 * 数据服务模型
 */
public enum DataServiceModelEnum {
;

    private final String type;

    DataServiceModelEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /** 按类型取枚举，没有时返回 null */
    public static DataServiceModelEnum getModelByType(String type) {
        for (DataServiceModelEnum value : values()) {
            if (value.type.equals(type)) {
                return value;
            }
        }
        return null;
    }
}
