/*
 * A single-constant enum in which Validated carries the string code "1" and a label; no method
 * turns a code back into a constant.
 */
package com.lorrevo.allinapaas.deliver.console.types;

/**
 * 流水线配置状态（flow_conf_master.batch_state）
 */
public enum BatchState {
    Validated("1", "已校验");

    private final String code;
    private final String name;

    BatchState(String code, String name) {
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
