/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its code types.
 */
package com.lorrevo.allinrdm.project.console.types;

/**
 * 计划、任务的状态
 */
public enum ProjectState {
    NotStarted("10", "待开始"),
    InProgress("11", "进行中"),
    Overdue("12", "逾期中"),
    Suspended("13", "已挂起"),
    Finished("14", "正常完成"),
    OverdueFinished("15", "逾期完成");

    private final String code;

    private final String name;

    ProjectState(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** 代码对应的名称；没有对应的枚举时原样返回代码 */
    public static String nameByCode(String code) {
        for (ProjectState value : values()) {
            if (value.code.equals(code)) {
                return value.name;
            }
        }
        return code;
    }
}
