/*
 * Holds the static web deployment settings of a plugin configuration, identified by pluginConfId:
 * the target directory and the source directory, both marked required. It also holds an appId that
 * links the settings to an application.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

public class PluginConfWebDTO extends BaseInfo {
    private static final long serialVersionUID = 1L;

    private String pluginConfId;

    @Describe(value = "部署目录", required = true)
    private String deployPath;

    /**
     * Both directories are plain Strings, so this class checks neither existence nor path format.
     */
    @Describe(value = "部署源目录", required = true)
    private String deploySrc;

    private String appId;

    private String all;

    public void setPluginConfId(String pluginConfId) {
        this.pluginConfId = pluginConfId;
    }

    public String getPluginConfId() {
        return this.pluginConfId;
    }

    public void setDeployPath(String deployPath) {
        this.deployPath = deployPath;
    }

    public String getDeployPath() {
        return this.deployPath;
    }

    public void setDeploySrc(String deploySrc) {
        this.deploySrc = deploySrc;
    }

    public String getDeploySrc() {
        return this.deploySrc;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }


}
