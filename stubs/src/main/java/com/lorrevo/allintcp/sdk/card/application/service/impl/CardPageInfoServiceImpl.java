/*
 * Stand-in for the card service of the cloud portal (allintcp), which cannot be had here: the in-
 * process implementation of CardPageInfoService, plain CRUD.
 */
package com.lorrevo.allintcp.sdk.card.application.service.impl;

import com.lorrevo.allintcp.sdk.card.facade.operation.CardPageInfoService;
import com.lorrevo.allintcp.sdk.card.facade.operation.dto.CardPageInfoDTO;
import com.lorrevo.allintcp.sdk.card.infra.repository.CardPageInfoRepository;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class CardPageInfoServiceImpl extends BaseServiceImpl<CardPageInfoDTO, CardPageInfoDTO, CardPageInfoRepository>
        implements CardPageInfoService {
}
