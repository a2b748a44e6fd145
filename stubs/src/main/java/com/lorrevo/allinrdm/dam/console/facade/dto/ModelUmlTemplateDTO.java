/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (UML 模型模板).
 */
package com.lorrevo.allinrdm.dam.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * UML 模型模板
 */
public class ModelUmlTemplateDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String umlTemplateId;

    private String umlTemplateName;

    private String umlModelCategory;

    private String umlModelType;

    public String getUmlTemplateId() {
        return umlTemplateId;
    }

    public void setUmlTemplateId(String umlTemplateId) {
        this.umlTemplateId = umlTemplateId;
    }

    public String getUmlTemplateName() {
        return umlTemplateName;
    }

    public void setUmlTemplateName(String umlTemplateName) {
        this.umlTemplateName = umlTemplateName;
    }

    public String getUmlModelCategory() {
        return umlModelCategory;
    }

    public void setUmlModelCategory(String umlModelCategory) {
        this.umlModelCategory = umlModelCategory;
    }

    public String getUmlModelType() {
        return umlModelType;
    }

    public void setUmlModelType(String umlModelType) {
        this.umlModelType = umlModelType;
    }
}
