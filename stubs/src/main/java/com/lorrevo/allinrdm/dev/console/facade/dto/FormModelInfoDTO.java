/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (表单模型).
 */
package com.lorrevo.allinrdm.dev.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.util.List;

/**
 * 表单模型
 */
public class FormModelInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String formId;

    private String appId;

    private String subsId;

    private String modelStat;

    /** 查询或展示用，不是表的列 */
    private List<String> formIdList;

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getModelStat() {
        return modelStat;
    }

    public void setModelStat(String modelStat) {
        this.modelStat = modelStat;
    }

    public List<String> getFormIdList() {
        return formIdList;
    }

    public void setFormIdList(List<String> formIdList) {
        this.formIdList = formIdList;
    }
}
