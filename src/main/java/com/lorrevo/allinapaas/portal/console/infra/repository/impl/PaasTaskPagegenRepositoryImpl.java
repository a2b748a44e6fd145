/*
 * Registers a Spring service bean named paasTaskPagegenRepositoryImpl that implements
 * PaasTaskPagegenRepository wholly through the generic BaseRepositoryImpl, typed on
 * PaasTaskPagegenDO, PaasTaskPagegenPO and PaasTaskPagegenMapper. It declares no members, so
 * everything it does comes from the base class working with that mapper.
 */
package com.lorrevo.allinapaas.portal.console.infra.repository.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskPagegenRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskPagegenDO;
import com.lorrevo.allinapaas.portal.console.infra.persistence.mapper.PaasTaskPagegenMapper;
import com.lorrevo.allinapaas.portal.console.infra.persistence.po.PaasTaskPagegenPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

@Service("paasTaskPagegenRepositoryImpl")
public class PaasTaskPagegenRepositoryImpl extends BaseRepositoryImpl<PaasTaskPagegenDO, PaasTaskPagegenPO, PaasTaskPagegenMapper> implements PaasTaskPagegenRepository {

}
