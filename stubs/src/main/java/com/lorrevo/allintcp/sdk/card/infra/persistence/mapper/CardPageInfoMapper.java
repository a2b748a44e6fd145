/*
 * Stand-in for the card service of the cloud portal (allintcp), which cannot be had here: the
 * mapper of table card_page_info.
 */
package com.lorrevo.allintcp.sdk.card.infra.persistence.mapper;

import com.lorrevo.allintcp.sdk.card.infra.persistence.po.CardPageInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface CardPageInfoMapper extends BaseMapper<CardPageInfoPO> {
}
