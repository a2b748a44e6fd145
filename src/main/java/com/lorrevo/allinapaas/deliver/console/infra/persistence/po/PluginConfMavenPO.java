/*
 * Holds the build settings of one Maven plugin configuration, keyed by pluginConfId: the compile
 * command, the settings content and the separate all value, all plain Strings.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * Maven插件配置持久化对象
 */
public class PluginConfMavenPO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //插件配置编号（任务编号）
    private String pluginConfId;

    //编译命令
    private String mavenCompiler;

    //settings配置
    private String mavenSettings;

    //全字段模糊查询条件
    private String all;

    public String getPluginConfId() {
        return pluginConfId;
    }

    public void setPluginConfId(String pluginConfId) {
        this.pluginConfId = pluginConfId;
    }

    public String getMavenCompiler() {
        return mavenCompiler;
    }

    /**
     * The command is kept as one String, for example "clean package -DskipTests", and is neither
     * split nor checked here.
     */
    public void setMavenCompiler(String mavenCompiler) {
        this.mavenCompiler = mavenCompiler;
    }

    public String getMavenSettings() {
        return mavenSettings;
    }

    public void setMavenSettings(String mavenSettings) {
        this.mavenSettings = mavenSettings;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }
}
