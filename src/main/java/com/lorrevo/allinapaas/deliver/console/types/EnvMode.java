/*
 * A single-constant enum in which Single carries code "S" and a label; it declares no lookup from
 * a code back to a constant.
 */
package com.lorrevo.allinapaas.deliver.console.types;

/**
 * 环境模式（paas_env_conf.env_mode）
 */
public enum EnvMode {
    Single("S", "单环境");

    private final String code;
    private final String name;

    EnvMode(String code, String name) {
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
