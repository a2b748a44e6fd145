/*
 * Carries one web deployment plugin configuration: the configuration id, deploy path, deploy
 * source and application id, as mutable strings with pass-through accessors. These are the same
 * fields as PluginConfWebPO, without the fuzzy-search term.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * Web部署插件配置（旧版）持久化对象
 */
public class PluginDeployWebPO extends BaseInfo {

    /**
     * Fixed serialization version. Changing it stops instances serialized under the old value from
     * being read back.
     */
    private static final long serialVersionUID = 1L;

    //插件配置编号（任务编号）
    private String pluginConfId;

    //部署路径
    private String deployPath;

    //部署来源
    private String deploySrc;

    //应用编号
    private String appId;

    public String getPluginConfId() {
        return pluginConfId;
    }

    public void setPluginConfId(String pluginConfId) {
        this.pluginConfId = pluginConfId;
    }

    public String getDeployPath() {
        return deployPath;
    }

    public void setDeployPath(String deployPath) {
        this.deployPath = deployPath;
    }

    public String getDeploySrc() {
        return deploySrc;
    }

    public void setDeploySrc(String deploySrc) {
        this.deploySrc = deploySrc;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * The application id is stored as given. No lookup here checks that it exists.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }
}
