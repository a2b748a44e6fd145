/*
 * Stand-in for the card service of the cloud portal (allintcp), which cannot be had here: the in-
 * process implementation of CardBaseInfoService, plain CRUD.
 */
package com.lorrevo.allintcp.sdk.card.application.service.impl;

import com.lorrevo.allintcp.sdk.card.facade.operation.CardBaseInfoService;
import com.lorrevo.allintcp.sdk.card.facade.operation.dto.CardBaseInfoDTO;
import com.lorrevo.allintcp.sdk.card.infra.repository.CardBaseInfoRepository;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class CardBaseInfoServiceImpl extends BaseServiceImpl<CardBaseInfoDTO, CardBaseInfoDTO, CardBaseInfoRepository>
        implements CardBaseInfoService {
}
