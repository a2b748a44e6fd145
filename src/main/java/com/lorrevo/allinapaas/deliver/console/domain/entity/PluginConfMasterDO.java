/*
 * Defines one plugin: a numeric id, a name, the name of its implementing class, a type and a
 * description. The Git, Maven, MySQL and Java deployment configuration objects carry a String
 * pluginConfId, which is a separate field from this Integer pluginId.
 */
package com.lorrevo.allinapaas.deliver.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 插件定义领域对象
 */
public class PluginConfMasterDO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //插件编号
    private Integer pluginId;

    //插件名称
    private String pluginName;

    //插件实现类
    private String pluginClass;

    //插件类型
    private String pluginType;

    //插件描述
    private String pluginDesc;

    public Integer getPluginId() {
        return pluginId;
    }

    public void setPluginId(Integer pluginId) {
        this.pluginId = pluginId;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getPluginClass() {
        return pluginClass;
    }

    /**
     * The class name is stored as text; nothing here loads or checks it.
     */
    public void setPluginClass(String pluginClass) {
        this.pluginClass = pluginClass;
    }

    public String getPluginType() {
        return pluginType;
    }

    public void setPluginType(String pluginType) {
        this.pluginType = pluginType;
    }

    public String getPluginDesc() {
        return pluginDesc;
    }

    public void setPluginDesc(String pluginDesc) {
        this.pluginDesc = pluginDesc;
    }
}
