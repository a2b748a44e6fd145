/*
 * Architecture types keyed by codes "D01" and "D02". Each carries a display name and an xmlPrefix,
 * which is empty for SpringCloud.
 */
package com.lorrevo.allinapaas.portal.console.types;

/**
 * 应用架构类型，xmlPrefix 为生成服务提供/消费配置文件的前缀（为空时不生成）
 */
public enum ArchType {
    Sofa("D01", "SOFA", "sofa"),
    SpringCloud("D02", "SpringCloud", "");

    private final String code;
    private final String name;
    private final String xmlPrefix;

    ArchType(String code, String name, String xmlPrefix) {
        this.code = code;
        this.name = name;
        this.xmlPrefix = xmlPrefix;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getXmlPrefix() {
        return xmlPrefix;
    }

    /**
     * 按编码取架构类型，未知编码返回 null
     */
    public static ArchType get(String code) {
        // A linear scan over both constants. A null argument returns null without an exception,
        // because equals is called on the constant's non-null code.
        for (ArchType t : values()) {
            if (t.code.equals(code)) {
                return t;
            }
        }
        // Example: "D02" returns SpringCloud, while "d02" or null falls through to here.
        return null;
    }
}
