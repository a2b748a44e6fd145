/*
 * Stand-in for the card service of the cloud portal (allintcp), which cannot be had here: the row
 * of table card_base_info.
 */
package com.lorrevo.allintcp.sdk.card.infra.persistence.po;

import com.lorrevo.allintcp.sdk.card.facade.operation.dto.CardBaseInfoDTO;

public class CardBaseInfoPO extends CardBaseInfoDTO {

    private static final long serialVersionUID = 1L;
}
