/*
 * Carries one Node.js plugin configuration: the configuration id, the npm compile command, the
 * Node.js version, the module name and a fuzzy-search term. All are mutable strings read and
 * written through pass-through accessors with no validation.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * Nodejs插件配置持久化对象
 */
public class PluginConfNodejsPO extends BaseInfo {

    /**
     * Fixed serialization version. Changing it stops instances serialized under the old value from
     * being read back.
     */
    private static final long serialVersionUID = 1L;

    //插件配置编号（任务编号）
    private String pluginConfId;

    //编译命令
    private String npmCompiler;

    //Nodejs版本
    private String nodejsVersion;

    //模块名称
    private String module;

    //全字段模糊查询条件
    private String all;

    public String getPluginConfId() {
        return pluginConfId;
    }

    public void setPluginConfId(String pluginConfId) {
        this.pluginConfId = pluginConfId;
    }

    public String getNpmCompiler() {
        return npmCompiler;
    }

    public void setNpmCompiler(String npmCompiler) {
        this.npmCompiler = npmCompiler;
    }

    /**
     * Returned exactly as stored. The version string is not parsed or compared against any
     * supported list here.
     */
    public String getNodejsVersion() {
        return nodejsVersion;
    }

    public void setNodejsVersion(String nodejsVersion) {
        this.nodejsVersion = nodejsVersion;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }
}
