/*
 * Registers a Spring service bean named paasTaskHisRepositoryImpl that implements
 * PaasTaskHisRepository wholly through the generic BaseRepositoryImpl, typed on PaasTaskHisDO,
 * PaasTaskHisPO and PaasTaskHisMapper. It declares no members, so everything it does comes from
 * the base class working with that mapper.
 */
package com.lorrevo.allinapaas.portal.console.infra.repository.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskHisRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskHisDO;
import com.lorrevo.allinapaas.portal.console.infra.persistence.mapper.PaasTaskHisMapper;
import com.lorrevo.allinapaas.portal.console.infra.persistence.po.PaasTaskHisPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

@Service("paasTaskHisRepositoryImpl")
public class PaasTaskHisRepositoryImpl extends BaseRepositoryImpl<PaasTaskHisDO, PaasTaskHisPO, PaasTaskHisMapper> implements PaasTaskHisRepository {

}
