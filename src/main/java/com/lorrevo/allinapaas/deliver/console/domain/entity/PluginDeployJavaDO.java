/*
 * Holds one Java deployment plugin configuration as mutable Strings keyed by pluginConfId. The
 * Strings are jvmConf, initData, integerType, casServerUrl, logoUrl, deployType and module.
 */
package com.lorrevo.allinapaas.deliver.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * Java部署插件配置（旧版）领域对象
 */
public class PluginDeployJavaDO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //插件配置编号（任务编号）
    private String pluginConfId;

    //jvm参数
    private String jvmConf;

    //是否初始化数据库
    private String initData;

    //集成方式
    private String integerType;

    //认证地址
    private String casServerUrl;

    //Logo地址
    private String logoUrl;

    //部署类型
    private String deployType;

    //模块名称
    private String module;

    public String getPluginConfId() {
        return pluginConfId;
    }

    public void setPluginConfId(String pluginConfId) {
        this.pluginConfId = pluginConfId;
    }

    /**
     * JVM options stay one unparsed string; nothing here splits them into separate arguments.
     */
    public String getJvmConf() {
        return jvmConf;
    }

    public void setJvmConf(String jvmConf) {
        this.jvmConf = jvmConf;
    }

    /**
     * initData is a String, not a boolean, so any text is accepted and no true or false form is
     * enforced here.
     */
    public String getInitData() {
        return initData;
    }

    public void setInitData(String initData) {
        this.initData = initData;
    }

    /**
     * Held as a String; no numeric check or parsing happens in this class.
     */
    public String getIntegerType() {
        return integerType;
    }

    public void setIntegerType(String integerType) {
        this.integerType = integerType;
    }

    /**
     * URL text is stored unchecked; no format or reachability check is made.
     */
    public String getCasServerUrl() {
        return casServerUrl;
    }

    public void setCasServerUrl(String casServerUrl) {
        this.casServerUrl = casServerUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getDeployType() {
        return deployType;
    }

    public void setDeployType(String deployType) {
        this.deployType = deployType;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
