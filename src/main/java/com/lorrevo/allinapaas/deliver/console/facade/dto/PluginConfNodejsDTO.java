/*
 * Holds the Node.js build settings of a plugin configuration, identified by pluginConfId. The
 * build command and the Node.js version are both marked required through @Describe, and an
 * unannotated module field sits alongside them.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

public class PluginConfNodejsDTO extends BaseInfo {
    private static final long serialVersionUID = 1L;

    private String pluginConfId;

    @Describe(value = "nodejs编译命令", required = true)
    private String npmCompiler;

    /**
     * The version is a free String, and no version format is enforced here.
     */
    @Describe(value = "nodejs版本", required = true)
    private String nodejsVersion;

    private String module;

    private String all;

    public void setPluginConfId(String pluginConfId) {
        this.pluginConfId = pluginConfId;
    }

    public String getPluginConfId() {
        return this.pluginConfId;
    }

    public void setNpmCompiler(String npmCompiler) {
        this.npmCompiler = npmCompiler;
    }

    public String getNpmCompiler() {
        return this.npmCompiler;
    }

    public void setNodejsVersion(String nodejsVersion) {
        this.nodejsVersion = nodejsVersion;
    }

    public String getNodejsVersion() {
        return this.nodejsVersion;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getModule() {
        return this.module;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

}
