/*
 * Carries one system-upgrade plugin configuration row as a mutable JavaBean extending BaseInfo,
 * and its setters store values as passed with no validation. Its five fields match those of
 * PluginSysupdConfDTO name for name and type for type, so values copy between the two by property
 * name.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 系统升级插件配置传输对象
 */
public class PluginConfSysupdDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //顺序
    private Integer confSort;

    //插件配置编号（任务编号）
    private String pluginConfId;

    //升级类型
    private String updType;

    //升级内容
    private String updContent;

    //升级说明
    private String updDesc;

    /**
     * confSort is boxed, so callers ordering several rows by it must decide where null entries go,
     * since comparing a null Integer throws.
     */
    public Integer getConfSort() {
        return confSort;
    }

    public void setConfSort(Integer confSort) {
        this.confSort = confSort;
    }

    public String getPluginConfId() {
        return pluginConfId;
    }

    public void setPluginConfId(String pluginConfId) {
        this.pluginConfId = pluginConfId;
    }

    public String getUpdType() {
        return updType;
    }

    public void setUpdType(String updType) {
        this.updType = updType;
    }

    public String getUpdContent() {
        return updContent;
    }

    public void setUpdContent(String updContent) {
        this.updContent = updContent;
    }

    public String getUpdDesc() {
        return updDesc;
    }

    public void setUpdDesc(String updDesc) {
        this.updDesc = updDesc;
    }
}
