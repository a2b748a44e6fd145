/*
 * Holds a card id and a page id alongside the task fields inherited from PaasTaskInfoDO; values
 * pass through the setters and getters unchanged.
 */
package com.lorrevo.allinapaas.portal.console.domain.entity;

/**
 * 卡片生成子任务
 */
public class PaasTaskCardgenDO extends PaasTaskInfoDO {

    private static final long serialVersionUID = 1L;

    /**
     * 卡片编号
     */
    private String cardId;

    /**
     * 页面编号
     */
    private String pageId;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
}
