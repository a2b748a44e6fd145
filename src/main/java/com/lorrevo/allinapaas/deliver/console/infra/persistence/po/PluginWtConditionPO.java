/*
 * Carries one ordered web test condition: a sort position, the configuration id, and the condition
 * type, content and description. It matches PluginConfWtConditionPO field for field, with mutable
 * fields and plain accessors.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 网页测试条件（旧版）持久化对象
 */
public class PluginWtConditionPO extends BaseInfo {

    /**
     * Fixed serialization version. Changing it stops instances serialized under the old value from
     * being read back.
     */
    private static final long serialVersionUID = 1L;

    //顺序
    private Integer confSort;

    //插件配置编号（任务编号）
    private String pluginConfId;

    //条件类型
    private String condType;

    //条件内容
    private String condContent;

    //条件描述
    private String condDesc;

    /**
     * Returns null until set. Unboxing that null to an int throws NullPointerException, and no
     * range check is done.
     */
    public Integer getConfSort() {
        return confSort;
    }

    public void setConfSort(Integer confSort) {
        this.confSort = confSort;
    }

    public String getPluginConfId() {
        return pluginConfId;
    }

    public void setPluginConfId(String pluginConfId) {
        this.pluginConfId = pluginConfId;
    }

    public String getCondType() {
        return condType;
    }

    public void setCondType(String condType) {
        this.condType = condType;
    }

    public String getCondContent() {
        return condContent;
    }

    /**
     * Stored verbatim. The condition content is not parsed here.
     */
    public void setCondContent(String condContent) {
        this.condContent = condContent;
    }

    public String getCondDesc() {
        return condDesc;
    }

    public void setCondDesc(String condDesc) {
        this.condDesc = condDesc;
    }
}
