/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (页面模型参数中的子页面).
 */
package com.lorrevo.allinrdm.dev.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 页面模型参数中的子页面
 */
public class PageModelSubpageDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String pageModelId;

    private PageModelInfoDTO modelInfo;

    public String getPageModelId() {
        return pageModelId;
    }

    public void setPageModelId(String pageModelId) {
        this.pageModelId = pageModelId;
    }

    public PageModelInfoDTO getModelInfo() {
        return modelInfo;
    }

    public void setModelInfo(PageModelInfoDTO modelInfo) {
        this.modelInfo = modelInfo;
    }
}
