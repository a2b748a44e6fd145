/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (页面模型参数).
 */
package com.lorrevo.allinrdm.dev.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.util.List;
import java.util.Map;

/**
 * 页面模型参数
 */
public class PageModelParamDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String paramId;

    private String pageModelId;

    private String paramCode;

    private String paramType;

    private String paramValue;

    private String needState;

    private String queryRef;

    /** 查询或展示用，不是表的列 */
    private List<PageModelFieldDTO> fields;

    /** 查询或展示用，不是表的列 */
    private List<PageModelFieldDTO> queryFields;

    /** 查询或展示用，不是表的列 */
    private List<Map<String,Object>> buttons;

    /** 查询或展示用，不是表的列 */
    private List<Map<String,Object>> linkeds;

    /** 查询或展示用，不是表的列 */
    private List<PageModelSubpageDTO> subspages;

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

    public String getParamCode() {
        return paramCode;
    }

    public void setParamCode(String paramCode) {
        this.paramCode = paramCode;
    }

    public String getParamType() {
        return paramType;
    }

    public void setParamType(String paramType) {
        this.paramType = paramType;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    public String getNeedState() {
        return needState;
    }

    public void setNeedState(String needState) {
        this.needState = needState;
    }

    public String getQueryRef() {
        return queryRef;
    }

    public void setQueryRef(String queryRef) {
        this.queryRef = queryRef;
    }

    public List<PageModelFieldDTO> getFields() {
        return fields;
    }

    public void setFields(List<PageModelFieldDTO> fields) {
        this.fields = fields;
    }

    public List<PageModelFieldDTO> getQueryFields() {
        return queryFields;
    }

    public void setQueryFields(List<PageModelFieldDTO> queryFields) {
        this.queryFields = queryFields;
    }

    public List<Map<String,Object>> getButtons() {
        return buttons;
    }

    public void setButtons(List<Map<String,Object>> buttons) {
        this.buttons = buttons;
    }

    public List<Map<String,Object>> getLinkeds() {
        return linkeds;
    }

    public void setLinkeds(List<Map<String,Object>> linkeds) {
        this.linkeds = linkeds;
    }

    public List<PageModelSubpageDTO> getSubspages() {
        return subspages;
    }

    public void setSubspages(List<PageModelSubpageDTO> subspages) {
        this.subspages = subspages;
    }
}
