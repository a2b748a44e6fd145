/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: a card page
 * (table card_page_info).
 */
package com.lorrevo.allintcp.sdk.card.facade.operation.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 卡片页面
 */
public class CardPageInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /** 页面编号 */
    private String pageId;

    /** 页面名称 */
    private String pageName;

    /** 系统编号 */
    private String subsId;

    /** 应用编号 */
    private String appId;

    /** 组件编号 */
    private String comId;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }
}
