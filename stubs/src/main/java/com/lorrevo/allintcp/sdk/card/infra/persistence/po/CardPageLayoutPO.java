/*
 * Stand-in for the card service of the cloud portal (allintcp), which cannot be had here: the row
 * of table card_page_layout.
 */
package com.lorrevo.allintcp.sdk.card.infra.persistence.po;

import com.lorrevo.allintcp.sdk.card.facade.operation.dto.CardPageLayoutDTO;

public class CardPageLayoutPO extends CardPageLayoutDTO {

    private static final long serialVersionUID = 1L;
}
