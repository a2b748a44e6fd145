/*
 * Holds a wait step's settings for a plugin configuration, identified by pluginConfId: a check
 * interval, a maximum wait time and a description. None of these fields carry @Describe, and the
 * two numbers are boxed Integers.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

public class PluginConfWtMasterDTO extends BaseInfo {
    private static final long serialVersionUID = 1L;

    private String pluginConfId;

    /**
     * The field name is spelled checkInteval, and the accessors follow that spelling, so renaming
     * it means changing both getter and setter together.
     */
    private Integer checkInteval;

    /**
     * maxWaitTime is an Integer that may be null. No unit or relation to checkInteval is enforced
     * here.
     */
    private Integer maxWaitTime;

    private String waitDesc;

    private String all;

    public void setPluginConfId(String pluginConfId) {
        this.pluginConfId = pluginConfId;
    }

    public String getPluginConfId() {
        return this.pluginConfId;
    }

    public void setCheckInteval(Integer checkInteval) {
        this.checkInteval = checkInteval;
    }

    public Integer getCheckInteval() {
        return this.checkInteval;
    }

    public void setMaxWaitTime(Integer maxWaitTime) {
        this.maxWaitTime = maxWaitTime;
    }

    public Integer getMaxWaitTime() {
        return this.maxWaitTime;
    }

    public void setWaitDesc(String waitDesc) {
        this.waitDesc = waitDesc;
    }

    public String getWaitDesc() {
        return this.waitDesc;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

}
