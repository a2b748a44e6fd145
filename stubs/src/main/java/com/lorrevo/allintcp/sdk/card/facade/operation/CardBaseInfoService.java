/*
 * Stand-in for the card service of the cloud portal (allintcp), which cannot be had here: its
 * facade of the 卡片 (table card_base_info), plain CRUD (CardBaseInfoServiceImpl).
 */
package com.lorrevo.allintcp.sdk.card.facade.operation;

import com.lorrevo.allintcp.sdk.card.facade.operation.dto.CardBaseInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

public interface CardBaseInfoService extends BaseService<CardBaseInfoDTO> {
}
