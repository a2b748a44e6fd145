/*
 * Enumerates member roles, each pairing a one-letter code with a Chinese display label; only Admin
 * exists.
 */
package com.lorrevo.allinapaas.design.console.types;

/**
 * 系统成员角色
 */
public enum SubsRole {
    Admin("A", "管理员");

    private final String code;
    private final String name;

    SubsRole(String code, String name) {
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
