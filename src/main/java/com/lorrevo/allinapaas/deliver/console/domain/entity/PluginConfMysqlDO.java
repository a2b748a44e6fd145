/*
 * Holds the MySQL settings for one plugin step, keyed by a plugin config id that doubles as the
 * task id: only a database init flag, plus a fuzzy-search value for every field.
 */
package com.lorrevo.allinapaas.deliver.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * MySQL插件配置领域对象
 */
public class PluginConfMysqlDO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //插件配置编号（任务编号）
    private String pluginConfId;

    //是否初始化数据库
    private String initData;

    //全字段模糊查询条件
    private String all;

    public String getPluginConfId() {
        return pluginConfId;
    }

    public void setPluginConfId(String pluginConfId) {
        this.pluginConfId = pluginConfId;
    }

    public String getInitData() {
        return initData;
    }

    /**
     * The init flag is a String, so its allowed values are set by whoever writes it.
     */
    public void setInitData(String initData) {
        this.initData = initData;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }
}
