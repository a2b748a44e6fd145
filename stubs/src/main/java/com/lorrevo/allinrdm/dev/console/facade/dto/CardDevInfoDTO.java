/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (卡片开发信息).
 */
package com.lorrevo.allinrdm.dev.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 卡片开发信息
 */
public class CardDevInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String cardId;

    private String appId;

    private String subsId;

    private String comId;

    private String moduleId;

    private String pageId;

    private String cardCmp;

    private String cardDataItem;

    private String modelStat;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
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

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getCardCmp() {
        return cardCmp;
    }

    public void setCardCmp(String cardCmp) {
        this.cardCmp = cardCmp;
    }

    public String getCardDataItem() {
        return cardDataItem;
    }

    public void setCardDataItem(String cardDataItem) {
        this.cardDataItem = cardDataItem;
    }

    public String getModelStat() {
        return modelStat;
    }

    public void setModelStat(String modelStat) {
        this.modelStat = modelStat;
    }
}
