/*
 * Stand-in for the card service of the cloud portal (allintcp), which cannot be had here: the in-
 * process implementation of CardPageLayoutService, plain CRUD.
 */
package com.lorrevo.allintcp.sdk.card.application.service.impl;

import com.lorrevo.allintcp.sdk.card.facade.operation.CardPageLayoutService;
import com.lorrevo.allintcp.sdk.card.facade.operation.dto.CardPageLayoutDTO;
import com.lorrevo.allintcp.sdk.card.infra.repository.CardPageLayoutRepository;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class CardPageLayoutServiceImpl extends BaseServiceImpl<CardPageLayoutDTO, CardPageLayoutDTO, CardPageLayoutRepository>
        implements CardPageLayoutService {
}
