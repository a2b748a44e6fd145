/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (UML 模型).
 */
package com.lorrevo.allinrdm.dam.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * UML 模型
 */
public class ModelUmlInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String umlModelId;

    private String subsId;

    private String subsCode;

    private String subsName;

    private String umlTemplateId;

    private String umlModelName;

    private String umlModelCategory;

    private String umlModelType;

    private String umlModelMode;

    private String modelStat;

    public String getUmlModelId() {
        return umlModelId;
    }

    public void setUmlModelId(String umlModelId) {
        this.umlModelId = umlModelId;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getSubsCode() {
        return subsCode;
    }

    public void setSubsCode(String subsCode) {
        this.subsCode = subsCode;
    }

    public String getSubsName() {
        return subsName;
    }

    public void setSubsName(String subsName) {
        this.subsName = subsName;
    }

    public String getUmlTemplateId() {
        return umlTemplateId;
    }

    public void setUmlTemplateId(String umlTemplateId) {
        this.umlTemplateId = umlTemplateId;
    }

    public String getUmlModelName() {
        return umlModelName;
    }

    public void setUmlModelName(String umlModelName) {
        this.umlModelName = umlModelName;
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

    public String getUmlModelMode() {
        return umlModelMode;
    }

    public void setUmlModelMode(String umlModelMode) {
        this.umlModelMode = umlModelMode;
    }

    public String getModelStat() {
        return modelStat;
    }

    public void setModelStat(String modelStat) {
        this.modelStat = modelStat;
    }
}
