/*
 * Carries one parameter-configuration record as a mutable bean. Each field has a matching setter
 * that stores the argument unchanged and a getter that returns it, with no validation, defaults or
 * conversion, so any field reads null until it is set. Whatever BaseInfo provides is inherited,
 * and nothing here ties one field's value to another.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 参数配置表-新增
 */
public class SParamInfoDTO  extends BaseInfo {

    /** 序列号 */
    private static final long serialVersionUID = 1L;
    private String taskId;
    private String paramCode;
    private String paramName;
    private String paramValue;
    private String paramScope;
    /**
     * pluginId is the only non-String field here. As a boxed Integer it can stay null, so callers
     * that unbox it must check for null first.
     */
    private Integer pluginId;
    private String remark;
    private String subsId;
    /**
     * all is stored and returned exactly as given, like the other fields, and nothing in this
     * class reads it.
     */
    private String all;
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
    /**
     * @return String
     */
    public String getTaskId() {
        return taskId;
    }
    public void setParamCode(String paramCode) {
        this.paramCode = paramCode;
    }
    /**
     * @return String
     */
    public String getParamCode() {
        return paramCode;
    }
    public void setParamName(String paramName) {
        this.paramName = paramName;
    }
    /**
     * @return String
     */
    public String getParamName() {
        return paramName;
    }
    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }
    /**
     * @return String
     */
    public String getParamValue() {
        return paramValue;
    }
    public void setParamScope(String paramScope) {
        this.paramScope = paramScope;
    }
    /**
     * @return String
     */
    public String getParamScope() {
        return paramScope;
    }
    public void setPluginId(Integer pluginId) {
        this.pluginId = pluginId;
    }
    /**
     * @return Integer
     */
    public Integer getPluginId() {
        return pluginId;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    /**
     * @return String
     */
    public String getRemark() {
        return remark;
    }

    /**
     * @return String
     */
    public String getSubsId() {
        return subsId;
    }

    /**
     * @param subsId
     */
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
