/*
 * Registers a Spring service bean named paasTaskQrygenRepositoryImpl that implements
 * PaasTaskQrygenRepository wholly through the generic BaseRepositoryImpl, typed on
 * PaasTaskQrygenDO, PaasTaskQrygenPO and PaasTaskQrygenMapper. It declares no members, so
 * everything it does comes from the base class working with that mapper.
 */
package com.lorrevo.allinapaas.portal.console.infra.repository.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskQrygenRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskQrygenDO;
import com.lorrevo.allinapaas.portal.console.infra.persistence.mapper.PaasTaskQrygenMapper;
import com.lorrevo.allinapaas.portal.console.infra.persistence.po.PaasTaskQrygenPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

@Service("paasTaskQrygenRepositoryImpl")
public class PaasTaskQrygenRepositoryImpl extends BaseRepositoryImpl<PaasTaskQrygenDO, PaasTaskQrygenPO, PaasTaskQrygenMapper> implements PaasTaskQrygenRepository {

}
