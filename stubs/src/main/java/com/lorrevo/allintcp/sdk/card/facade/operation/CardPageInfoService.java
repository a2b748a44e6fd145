/*
 * Stand-in for the card service of the cloud portal (allintcp), which cannot be had here: its
 * facade of the 卡片页面 (table card_page_info), plain CRUD (CardPageInfoServiceImpl).
 */
package com.lorrevo.allintcp.sdk.card.facade.operation;

import com.lorrevo.allintcp.sdk.card.facade.operation.dto.CardPageInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

public interface CardPageInfoService extends BaseService<CardPageInfoDTO> {
}
