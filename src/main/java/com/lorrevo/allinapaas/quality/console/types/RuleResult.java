/*
 * Outcome of a whole rule as a one-letter code. Unlike CheckResult it has a third state, E, which
 * the tests expect when a rule's SQL or Java class cannot run.
 */
package com.lorrevo.allinapaas.quality.console.types;

/**
 * 规则校验结果（s_check_result.rule_result）
 */
public enum RuleResult {

    Pass("P", "通过"),
    Fail("F", "未通过"),
    Error("E", "校验异常");

    private final String code;
    private final String name;

    RuleResult(String code, String name) {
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
