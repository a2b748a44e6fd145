/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: the place of a
 * card on a page layout (table card_page_layout).
 */
package com.lorrevo.allintcp.sdk.card.facade.operation.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 卡片页面布局
 */
public class CardPageLayoutDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /** 页面编号 */
    private String pageId;

    /** 布局编号，default 为默认布局 */
    private String layoutId;

    /** 卡片编号 */
    private String cardId;

    /** 列位置 */
    private Integer x;

    /** 行位置 */
    private Integer y;

    /** 宽 */
    private Integer w;

    /** 高 */
    private Integer h;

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

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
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
