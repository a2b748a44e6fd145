/*
 * Holds nine String values for one plugin parameter with a getter and setter each. parentParamId
 * can point at another instance's paramId to form a tree, but nothing here checks that the parent
 * exists or that no cycle forms.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * plugin_param_template 表记录
 */
public class PluginParamTemplate extends BaseInfo {

    /**
     * Pins the serialization version to 1L.
     */
    private static final long serialVersionUID = 1L;

    private String paramId;
    private String pluginId;
    private String paramCategory;
    private String paramCode;
    private String paramName;
    private String paramHtmlTag;
    /**
     * paramHtmlTag and paramHtmlOption are plain text. Nothing here parses or validates the option
     * string.
     */
    private String paramHtmlOption;
    /**
     * The order is a String rather than a number, so comparing values lexically puts "10" before
     * "2". Callers that need numeric order must parse it first.
     */
    private String paramOrderid;
    /**
     * Null or empty values are stored as given. This class does not decide which of them marks a
     * top-level parameter.
     */
    private String parentParamId;

    public String getParamId() {
        return paramId;
    }

    public void setParamId(String paramId) {
        this.paramId = paramId;
    }

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public String getParamCategory() {
        return paramCategory;
    }

    public void setParamCategory(String paramCategory) {
        this.paramCategory = paramCategory;
    }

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

    public String getParamHtmlTag() {
        return paramHtmlTag;
    }

    public void setParamHtmlTag(String paramHtmlTag) {
        this.paramHtmlTag = paramHtmlTag;
    }

    public String getParamHtmlOption() {
        return paramHtmlOption;
    }

    public void setParamHtmlOption(String paramHtmlOption) {
        this.paramHtmlOption = paramHtmlOption;
    }

    public String getParamOrderid() {
        return paramOrderid;
    }

    public void setParamOrderid(String paramOrderid) {
        this.paramOrderid = paramOrderid;
    }

    public String getParentParamId() {
        return parentParamId;
    }

    public void setParentParamId(String parentParamId) {
        this.parentParamId = parentParamId;
    }
}
