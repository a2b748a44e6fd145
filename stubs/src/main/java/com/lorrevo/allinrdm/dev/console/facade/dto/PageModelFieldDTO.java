/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (页面模型参数字段).
 */
package com.lorrevo.allinrdm.dev.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 页面模型参数字段
 */
public class PageModelFieldDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String paramId;

    private String pageModelId;

    private String fieldId;

    private Integer fieldOrder;

    private String fieldOption;

    public String getParamId() {
        return paramId;
    }

    public void setParamId(String paramId) {
        this.paramId = paramId;
    }

    public String getPageModelId() {
        return pageModelId;
    }

    public void setPageModelId(String pageModelId) {
        this.pageModelId = pageModelId;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public Integer getFieldOrder() {
        return fieldOrder;
    }

    public void setFieldOrder(Integer fieldOrder) {
        this.fieldOrder = fieldOrder;
    }

    public String getFieldOption() {
        return fieldOption;
    }

    public void setFieldOption(String fieldOption) {
        this.fieldOption = fieldOption;
    }
}
