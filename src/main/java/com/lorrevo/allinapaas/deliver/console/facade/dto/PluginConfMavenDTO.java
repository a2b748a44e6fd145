/*
 * Holds the Maven build settings of a plugin configuration, identified by pluginConfId. Only
 * mavenCompiler, labelled as the maven build command, is annotated and marked required.
 * mavenSettings carries no annotation.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

public class PluginConfMavenDTO extends BaseInfo {
    private static final long serialVersionUID = 1L;

    private String pluginConfId;

    @Describe(value = "maven编译命令", required = true)
    private String mavenCompiler;

    private String mavenSettings;

    private String all;

    public void setPluginConfId(String pluginConfId) {
        this.pluginConfId = pluginConfId;
    }

    public String getPluginConfId() {
        return this.pluginConfId;
    }

    public void setMavenCompiler(String mavenCompiler) {
        this.mavenCompiler = mavenCompiler;
    }

    public String getMavenCompiler() {
        return this.mavenCompiler;
    }

    public void setMavenSettings(String mavenSettings) {
        this.mavenSettings = mavenSettings;
    }

    public String getMavenSettings() {
        return this.mavenSettings;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

}
