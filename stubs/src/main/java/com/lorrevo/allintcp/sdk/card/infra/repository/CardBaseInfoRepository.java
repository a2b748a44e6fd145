/*
 * Stand-in for the card service of the cloud portal (allintcp), which cannot be had here: the
 * repository of CardBaseInfo, plain CRUD over its mapper.
 */
package com.lorrevo.allintcp.sdk.card.infra.repository;

import com.lorrevo.allintcp.sdk.card.facade.operation.dto.CardBaseInfoDTO;
import com.lorrevo.allintcp.sdk.card.infra.persistence.mapper.CardBaseInfoMapper;
import com.lorrevo.allintcp.sdk.card.infra.persistence.po.CardBaseInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Repository;

@Repository
public class CardBaseInfoRepository extends BaseRepositoryImpl<CardBaseInfoDTO, CardBaseInfoPO, CardBaseInfoMapper> {
}
