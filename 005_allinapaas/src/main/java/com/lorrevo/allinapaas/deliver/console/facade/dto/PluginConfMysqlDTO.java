package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

public class PluginConfMysqlDTO extends BaseInfo {
    private static final long serialVersionUID = 1L;

    private String pluginConfId;

    /**
     * Held as text, not a boolean. Which value means "force overwrite" is decided by whatever
     * reads it.
     */
    @Describe(value = "是否强制覆盖数据库", required = true)
    private String initData;

    private String all;

    public void setPluginConfId(String pluginConfId) {
        this.pluginConfId = pluginConfId;
    }

    public String getPluginConfId() {
        return this.pluginConfId;
    }

    public void setInitData(String initData) {
        this.initData = initData;
    }

    public String getInitData() {
        return this.initData;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

}
