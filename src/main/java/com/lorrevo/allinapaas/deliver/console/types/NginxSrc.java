/*
 * A single-constant enum in which Automatic carries code "A" and a label; getCode and getName
 * return those immutable strings.
 */
package com.lorrevo.allinapaas.deliver.console.types;

/**
 * Nginx配置来源（plugin_conf_nginx.nginx_src）
 */
public enum NginxSrc {
    Automatic("A", "自动生成");

    private final String code;
    private final String name;

    NginxSrc(String code, String name) {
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
