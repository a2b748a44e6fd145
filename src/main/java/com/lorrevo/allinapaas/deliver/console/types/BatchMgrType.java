/*
 * A single-constant enum in which Template carries code "T" and a label; getCode and getName
 * return those fixed strings.
 */
package com.lorrevo.allinapaas.deliver.console.types;

/**
 * 流水线管理类型（flow_conf_master.batch_mgr_type）
 */
public enum BatchMgrType {
    Template("T", "模板流水线");

    private final String code;
    private final String name;

    BatchMgrType(String code, String name) {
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
