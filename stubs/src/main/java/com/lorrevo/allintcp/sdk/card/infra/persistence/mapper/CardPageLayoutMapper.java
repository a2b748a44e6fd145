/*
 * Stand-in for the card service of the cloud portal (allintcp), which cannot be had here: the
 * mapper of table card_page_layout.
 */
package com.lorrevo.allintcp.sdk.card.infra.persistence.mapper;

import com.lorrevo.allintcp.sdk.card.infra.persistence.po.CardPageLayoutPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface CardPageLayoutMapper extends BaseMapper<CardPageLayoutPO> {
}
