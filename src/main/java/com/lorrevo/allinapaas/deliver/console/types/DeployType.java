/*
 * Jar and War carry the lowercase codes "jar" and "war" plus labels; getCode and getName only
 * return these fixed values.
 */
package com.lorrevo.allinapaas.deliver.console.types;

/**
 * Java应用部署类型
 */
public enum DeployType {
    Jar("jar", "jar包部署"),
    War("war", "war包部署");

    private final String code;
    private final String name;

    DeployType(String code, String name) {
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
