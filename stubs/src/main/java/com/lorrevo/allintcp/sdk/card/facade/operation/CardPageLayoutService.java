/*
 * Stand-in for the card service of the cloud portal (allintcp), which cannot be had here: its
 * facade of the 卡片页面布局 (table card_page_layout), plain CRUD (CardPageLayoutServiceImpl).
 */
package com.lorrevo.allintcp.sdk.card.facade.operation;

import com.lorrevo.allintcp.sdk.card.facade.operation.dto.CardPageLayoutDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

public interface CardPageLayoutService extends BaseService<CardPageLayoutDTO> {
}
