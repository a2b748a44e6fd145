/*
 * Stand-in for the card service of the cloud portal (allintcp), which cannot be had here: the
 * mapper of table card_base_info.
 */
package com.lorrevo.allintcp.sdk.card.infra.persistence.mapper;

import com.lorrevo.allintcp.sdk.card.infra.persistence.po.CardBaseInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface CardBaseInfoMapper extends BaseMapper<CardBaseInfoPO> {
}
