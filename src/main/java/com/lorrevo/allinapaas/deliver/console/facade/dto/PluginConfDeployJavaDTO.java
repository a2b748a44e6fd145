/*
 * Holds the settings of a Java deployment plugin configuration, identified by pluginConfId. Each
 * setting is stored as a String, and most carry a @Describe annotation giving a label and a
 * required flag. integerType and deployType also name IntegerType and DeployType as their type.
 * The accessors only store and return values, so checking a value against these annotations has to
 * happen outside this class.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.allinapaas.deliver.console.types.DeployType;
import com.lorrevo.allinapaas.deliver.console.types.IntegerType;
import com.lorrevo.sdk.beans.core.vo.BaseInfo;

public class PluginConfDeployJavaDTO extends BaseInfo {
    private static final long serialVersionUID = 1L;

    private String pluginConfId;

    @Describe(value = "jvm参数")
    private String jvmConf;

    /**
     * Labelled "whether to initialize the database this time" and marked required, but it is held
     * as a String, so this class fixes no yes/no encoding.
     */
    @Describe(value = "本次是否初始化数据库", required = true)
    private String initData;

    /**
     * Labelled "integration method". The String is linked to IntegerType through the annotation,
     * but the setter accepts any text.
     */
    @Describe(value = "集成方式", required = true, type = IntegerType.class)
    private String integerType;

    @Describe(value = "认证地址", required = true)
    private String casServerUrl;

    @Describe(value = "Logo地址", required = true)
    private String logoUrl;

    /**
     * Labelled "deployment type" and tied to DeployType, but as with integerType the setter does
     * not restrict the value.
     */
    @Describe(value = "部署类型", required = true, type = DeployType.class)
    private String deployType;

    /**
     * Unlike the other annotated settings, module is explicitly marked not required.
     */
    @Describe(value = "模块名称", required = false)
    private String module;

    private String all;

    public void setPluginConfId(String pluginConfId) {
        this.pluginConfId = pluginConfId;
    }

    public String getPluginConfId() {
        return this.pluginConfId;
    }

    public void setJvmConf(String jvmConf) {
        this.jvmConf = jvmConf;
    }

    public String getJvmConf() {
        return this.jvmConf;
    }

    public void setInitData(String initData) {
        this.initData = initData;
    }

    public String getInitData() {
        return this.initData;
    }

    public void setIntegerType(String integerType) {
        this.integerType = integerType;
    }

    public String getIntegerType() {
        return this.integerType;
    }

    public void setCasServerUrl(String casServerUrl) {
        this.casServerUrl = casServerUrl;
    }

    public String getCasServerUrl() {
        return this.casServerUrl;
    }

    public void setDeployType(String deployType) {
        this.deployType = deployType;
    }

    public String getDeployType() {
        return this.deployType;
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

    /**
     * logoUrl is declared with the required settings above, and only its accessors are placed at
     * the end.
     */
    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
