/*
 * Registers a Spring service bean named paasTaskJobgenRepositoryImpl that implements
 * PaasTaskJobgenRepository wholly through the generic BaseRepositoryImpl, typed on
 * PaasTaskJobgenDO, PaasTaskJobgenPO and PaasTaskJobgenMapper. It declares no members, so
 * everything it does comes from the base class working with that mapper.
 */
package com.lorrevo.allinapaas.portal.console.infra.repository.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskJobgenRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskJobgenDO;
import com.lorrevo.allinapaas.portal.console.infra.persistence.mapper.PaasTaskJobgenMapper;
import com.lorrevo.allinapaas.portal.console.infra.persistence.po.PaasTaskJobgenPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

@Service("paasTaskJobgenRepositoryImpl")
public class PaasTaskJobgenRepositoryImpl extends BaseRepositoryImpl<PaasTaskJobgenDO, PaasTaskJobgenPO, PaasTaskJobgenMapper> implements PaasTaskJobgenRepository {

}
