/*
 * Holds one Nginx plugin configuration as mutable String fields on top of BaseInfo. It has the
 * same fields as PluginNginxConfDO plus all, and nothing in this class validates or links them.
 */
package com.lorrevo.allinapaas.deliver.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * Nginx插件配置领域对象
 */
public class PluginConfNginxDO extends BaseInfo {

    /**
     * The ID is fixed rather than computed, so if instances are serialized, the stream stays
     * readable after fields are added or removed.
     */
    private static final long serialVersionUID = 1L;

    //插件配置编号（任务编号）
    private String pluginConfId;

    //配置来源
    private String nginxSrc;

    //Nginx配置内容
    private String nginxConf;

    //全字段模糊查询条件
    private String all;

    public String getPluginConfId() {
        return pluginConfId;
    }

    public void setPluginConfId(String pluginConfId) {
        this.pluginConfId = pluginConfId;
    }

    public String getNginxSrc() {
        return nginxSrc;
    }

    public void setNginxSrc(String nginxSrc) {
        this.nginxSrc = nginxSrc;
    }

    public String getNginxConf() {
        return nginxConf;
    }

    /**
     * Stores the text exactly as given; no Nginx syntax is parsed or checked here.
     */
    public void setNginxConf(String nginxConf) {
        this.nginxConf = nginxConf;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }
}
