/*
 * Stages at which a script runs, keyed "1" to "3" (app creation, deployment, base data). Getters
 * only, no lookup.
 */
package com.lorrevo.allinapaas.portal.console.types;

/**
 * 脚本执行阶段
 */
public enum ExecuteStage {
    AppCreate("1", "创建应用"),
    Deploy("2", "部署"),
    BaseData("3", "基础数据");

    private final String code;
    private final String name;

    ExecuteStage(String code, String name) {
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
