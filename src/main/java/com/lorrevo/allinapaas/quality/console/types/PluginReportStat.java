/*
 * Request state of a scan report, as an integer code with a display name; it defines only 1 and 2
 * and offers no lookup by code.
 */
package com.lorrevo.allinapaas.quality.console.types;

/**
 * 扫描报告请求状态（plugin_inst_*_rpt.req_sts）
 */
public enum PluginReportStat {

    DONE(1, "完成"),
    FAIL(2, "失败");

    private final Integer code;
    private final String name;

    PluginReportStat(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
