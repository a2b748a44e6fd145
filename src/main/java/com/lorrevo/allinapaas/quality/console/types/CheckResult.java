/*
 * Two-valued outcome of a single check item, each with a short code and a display name.
 * getCheckResult turns the text produced by a rule's success expression into one of them, and
 * anything it cannot match becomes Fail.
 */
package com.lorrevo.allinapaas.quality.console.types;

/**
 * 单项检查结果（s_check_result_dtl.check_result 等）
 */
public enum CheckResult {

    Pass("P", "通过"),
    Fail("F", "未通过");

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

    /**
     * 把规则成功条件表达式的结果转换为检查结果：代码或名称（不区分大小写），或 true/false；
     * 其余（含空）均视为未通过
     */
    public static CheckResult getCheckResult(String value) {
        if (value != null) {
            String v = value.trim();
            for (CheckResult cr : values()) {
                // Matches the code ("P"/"F") or the enum constant name ("Pass"/"Fail"), ignoring
                // case. name() here is Enum.name(), not the name field, so "通过" does not match.
                if (cr.code.equalsIgnoreCase(v) || cr.name().equalsIgnoreCase(v)) {
                    return cr;
                }
            }
            // Only "true" adds a Pass; "false" and all other text fall through to Fail. For
            // example, " p " trims to "p" and gives Pass, while "yes" gives Fail.
            if ("true".equalsIgnoreCase(v)) {
                return Pass;
            }
        }
        return Fail;
    }
}
