/*
 * Carries one MySQL plugin configuration, keyed by pluginConfId, as a mutable JavaBean extending
 * BaseInfo. initData is a String whose allowed values are not checked here, so the setter accepts
 * anything, including null.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * MySQL插件配置（旧版）传输对象
 */
public class PluginMysqlConfDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //插件配置编号（任务编号）
    private String pluginConfId;

    //是否初始化数据库
    private String initData;

    public String getPluginConfId() {
        return pluginConfId;
    }

    public void setPluginConfId(String pluginConfId) {
        this.pluginConfId = pluginConfId;
    }

    public String getInitData() {
        return initData;
    }

    public void setInitData(String initData) {
        this.initData = initData;
    }
}
