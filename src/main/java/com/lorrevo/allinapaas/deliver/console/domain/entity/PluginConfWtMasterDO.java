/*
 * Holds the timing settings of one web-test configuration, keyed by pluginConfId: checkInteval,
 * maxWaitTime, a wait description and the all field. PluginWtConfDO has the same fields without
 * all.
 */
package com.lorrevo.allinapaas.deliver.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 网页测试配置领域对象
 */
public class PluginConfWtMasterDO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //插件配置编号（任务编号）
    private String pluginConfId;

    //检查间隔（秒）
    private Integer checkInteval;

    //最长等待时间（秒）
    private Integer maxWaitTime;

    //等待说明
    private String waitDesc;

    //全字段模糊查询条件
    private String all;

    public String getPluginConfId() {
        return pluginConfId;
    }

    public void setPluginConfId(String pluginConfId) {
        this.pluginConfId = pluginConfId;
    }

    /**
     * Boxed Integer with no range check, so zero, negative values and null all come back as they
     * were set.
     */
    public Integer getCheckInteval() {
        return checkInteval;
    }

    public void setCheckInteval(Integer checkInteval) {
        this.checkInteval = checkInteval;
    }

    /**
     * No relation to checkInteval is enforced; a maximum smaller than the interval is stored as it
     * is.
     */
    public Integer getMaxWaitTime() {
        return maxWaitTime;
    }

    public void setMaxWaitTime(Integer maxWaitTime) {
        this.maxWaitTime = maxWaitTime;
    }

    public String getWaitDesc() {
        return waitDesc;
    }

    public void setWaitDesc(String waitDesc) {
        this.waitDesc = waitDesc;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }
}
