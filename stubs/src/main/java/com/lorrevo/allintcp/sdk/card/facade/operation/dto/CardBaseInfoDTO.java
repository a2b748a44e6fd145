/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: a card of a card
 * page as the running page reads it (table card_base_info).
 */
package com.lorrevo.allintcp.sdk.card.facade.operation.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 卡片
 */
public class CardBaseInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /** 卡片编号 */
    private String cardId;

    /** 卡片名称 */
    private String cardName;

    /** 卡片组件路径 */
    private String cardCmp;

    /** 系统编号 */
    private String subsId;

    /** 应用编号 */
    private String appId;

    /** 组件编号 */
    private String comId;

    /** 模块编号 */
    private String moduleId;

    /** 页面编号 */
    private String pageId;

    /** 布局编号 */
    private String layoutId;

    /** 列位置 */
    private Integer x;

    /** 行位置 */
    private Integer y;

    /** 宽 */
    private Integer w;

    /** 高 */
    private Integer h;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardCmp() {
        return cardCmp;
    }

    public void setCardCmp(String cardCmp) {
        this.cardCmp = cardCmp;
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

    public String getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public Integer getX() {
        return x;
    }

    public void setX(Integer x) {
        this.x = x;
    }

    public Integer getY() {
        return y;
    }

    public void setY(Integer y) {
        this.y = y;
    }

    public Integer getW() {
        return w;
    }

    public void setW(Integer w) {
        this.w = w;
    }

    public Integer getH() {
        return h;
    }

    public void setH(Integer h) {
        this.h = h;
    }
}
