/*
 * Pass has the string code "1" and Fail has "0"; because these are Strings, compare them with
 * equals and not as numbers.
 */
package com.lorrevo.allinapaas.deliver.console.types;

/**
 * 流水线任务校验结果（flow_conf_validate.valid_re）
 */
public enum CheckResult {
    Pass("1", "校验通过"),
    Fail("0", "校验不通过");

    private final String code;
    private final String name;

    CheckResult(String code, String name) {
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
