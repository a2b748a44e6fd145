/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.dev.console.types;

/**
 * 服务类型
 */
public enum SrvModelTypeEnum {
    ADD("ADD"),
    INSERT_BATCH("INSERT_BATCH"),
    DELETE_BY_PK("DELETE_BY_PK"),
    DELETE_SINGLE("DELETE_SINGLE"),
    DELETE_BATCH("DELETE_BATCH"),
    DELETE_CUSTOMIZE("DELETE_CUSTOMIZE"),
    UPDATE_BY_PK("UPDATE_BY_PK"),
    UPDATE_SINGLE("UPDATE_SINGLE"),
    UPDATE_BATCH("UPDATE_BATCH"),
    UPDATE_CUSTOMIZE("UPDATE_CUSTOMIZE"),
    QUERY("QUERY"),
    QUERY_BY_PK("QUERY_BY_PK"),
    QUERY_SINGLE("QUERY_SINGLE"),
    QUERY_BATCH("QUERY_BATCH"),
    QUERY_CUSTOMIZE("QUERY_CUSTOMIZE"),
    ASSOCIATED_QUERY_CUSTOMIZE("ASSOCIATED_QUERY_CUSTOMIZE"),
    CUSTOM_STATISTICS_SERVICE("CUSTOM_STATISTICS_SERVICE"),
    CUSTOM_BACK_SERVICE("CUSTOM_BACK_SERVICE"),
    ExpressionRule("ExpressionRule"),
    FreeRule("FreeRule");

    private final String type;

    SrvModelTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /** 按类型取枚举，没有时返回 null */
    public static SrvModelTypeEnum getModelByType(String type) {
        for (SrvModelTypeEnum value : values()) {
            if (value.type.equals(type)) {
                return value;
            }
        }
        return null;
    }
}
