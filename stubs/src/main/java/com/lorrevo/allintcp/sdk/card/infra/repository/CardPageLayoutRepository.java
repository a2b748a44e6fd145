/*
 * Stand-in for the card service of the cloud portal (allintcp), which cannot be had here: the
 * repository of CardPageLayout, plain CRUD over its mapper.
 */
package com.lorrevo.allintcp.sdk.card.infra.repository;

import com.lorrevo.allintcp.sdk.card.facade.operation.dto.CardPageLayoutDTO;
import com.lorrevo.allintcp.sdk.card.infra.persistence.mapper.CardPageLayoutMapper;
import com.lorrevo.allintcp.sdk.card.infra.persistence.po.CardPageLayoutPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Repository;

@Repository
public class CardPageLayoutRepository extends BaseRepositoryImpl<CardPageLayoutDTO, CardPageLayoutPO, CardPageLayoutMapper> {
}
