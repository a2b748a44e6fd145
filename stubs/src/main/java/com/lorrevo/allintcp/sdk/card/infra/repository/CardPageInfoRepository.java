/*
 * Stand-in for the card service of the cloud portal (allintcp), which cannot be had here: the
 * repository of CardPageInfo, plain CRUD over its mapper.
 */
package com.lorrevo.allintcp.sdk.card.infra.repository;

import com.lorrevo.allintcp.sdk.card.facade.operation.dto.CardPageInfoDTO;
import com.lorrevo.allintcp.sdk.card.infra.persistence.mapper.CardPageInfoMapper;
import com.lorrevo.allintcp.sdk.card.infra.persistence.po.CardPageInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Repository;

@Repository
public class CardPageInfoRepository extends BaseRepositoryImpl<CardPageInfoDTO, CardPageInfoPO, CardPageInfoMapper> {
}
