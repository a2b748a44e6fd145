/*
 * Holds the nginx settings of a plugin configuration, identified by pluginConfId: where the
 * configuration comes from and its content.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

public class PluginConfNginxDTO extends BaseInfo {
    private static final long serialVersionUID = 1L;

    private String pluginConfId;

    /**
     * This annotation uses the short single-value form, so it gives only the label "nginx config
     * source" and leaves the required flag at the annotation's default.
     */
    @Describe("nginx配置来源")
    private String nginxSrc;

    /**
     * The configuration content is kept as one String, and this class does not parse or check it.
     */
    @Describe("nginx配置内容")
    private String nginxConf;

    private String all;

    public void setPluginConfId(String pluginConfId) {
        this.pluginConfId = pluginConfId;
    }

    public String getPluginConfId() {
        return this.pluginConfId;
    }

    public void setNginxSrc(String nginxSrc) {
        this.nginxSrc = nginxSrc;
    }

    public String getNginxSrc() {
        return this.nginxSrc;
    }

    public void setNginxConf(String nginxConf) {
        this.nginxConf = nginxConf;
    }

    public String getNginxConf() {
        return this.nginxConf;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

}
