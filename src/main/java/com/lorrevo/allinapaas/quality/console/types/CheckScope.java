/*
 * Scope of a check scheme: each constant pairs the code stored in the scheme row with a display
 * name, and getByCode turns a stored code back into a constant.
 */
package com.lorrevo.allinapaas.quality.console.types;

/**
 * 校验范围（s_check_scheme.scheme_scope），决定校验对象编号指向的对象
 */
public enum CheckScope {

    Subs("subs", "子系统"),
    App("app", "应用"),
    Page("page", "页面模型"),
    Srv("srv", "服务模型");

    private final String code;
    private final String name;

    CheckScope(String code, String name) {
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
     * 按代码取范围，未知代码返回 null
     */
    public static CheckScope getByCode(String code) {
        for (CheckScope scope : values()) {
            // The comparison is case-sensitive: "App" or a null code matches no constant, so the
            // loop ends and null is returned, which callers have to handle.
            if (scope.code.equals(code)) {
                return scope;
            }
        }
        return null;
    }
}
