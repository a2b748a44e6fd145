/*
 * Ways to create an app, keyed "1" to "3" (from template, from market, from Git repo), with
 * getters only.
 */
package com.lorrevo.allinapaas.portal.console.types;

/**
 * 应用创建方式
 */
public enum AppCreateWay {
    TemplateCreate("1", "模板创建"),
    BaseOnMarket("2", "基于市场创建"),
    GitRepoCreate("3", "Git仓库创建");

    private final String code;
    private final String name;

    AppCreateWay(String code, String name) {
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
