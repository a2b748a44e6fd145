/*
 * Carries one parameter entry: the task id, parameter code, name, value and scope, plugin id,
 * remark, subsId and a fuzzy-search term. All are mutable fields with plain accessors and no
 * validation.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 系统参数持久化对象
 */
public class SParamInfoPO extends BaseInfo {

    /**
     * Fixed serialization version. Changing it stops instances serialized under the old value from
     * being read back.
     */
    private static final long serialVersionUID = 1L;

    //任务编号
    private String taskId;

    //参数编码
    private String paramCode;

    //参数名称
    private String paramName;

    //参数值
    private String paramValue;

    //参数范围
    private String paramScope;

    //插件编号
    private Integer pluginId;

    //备注
    private String remark;

    //系统编号
    private String subsId;

    //全字段模糊查询条件
    private String all;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * The code is returned as stored. Nothing here checks that it is unique within a task.
     */
    public String getParamCode() {
        return paramCode;
    }

    public void setParamCode(String paramCode) {
        this.paramCode = paramCode;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamValue() {
        return paramValue;
    }

    /**
     * The value is always held as a String. Callers must convert it to numbers or flags
     * themselves.
     */
    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    public String getParamScope() {
        return paramScope;
    }

    /**
     * The scope is stored as given. No fixed set of scopes is enforced here.
     */
    public void setParamScope(String paramScope) {
        this.paramScope = paramScope;
    }

    public Integer getPluginId() {
        return pluginId;
    }

    /**
     * Accepts null because the field is boxed. A later unboxing of that null to an int throws
     * NullPointerException.
     */
    public void setPluginId(Integer pluginId) {
        this.pluginId = pluginId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }
}
