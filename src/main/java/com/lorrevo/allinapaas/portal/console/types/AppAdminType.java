/*
 * App management kinds keyed by codes "1" to "3" (domain, cross-domain, front-end), with getters
 * only and no lookup by code.
 */
package com.lorrevo.allinapaas.portal.console.types;

/**
 * 应用管理类型
 */
public enum AppAdminType {
    DomainApp("1", "领域应用"),
    CrossApp("2", "跨域应用"),
    FrontApp("3", "前端应用");

    private final String code;
    private final String name;

    AppAdminType(String code, String name) {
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
