/*
 * Registers a Spring service bean named paasTaskMetascanRepositoryImpl that implements
 * PaasTaskMetascanRepository wholly through the generic BaseRepositoryImpl, typed on
 * PaasTaskMetascanDO, PaasTaskMetascanPO and PaasTaskMetascanMapper. It declares no members of its
 * own, so everything it does comes from the base class working with that mapper.
 */
package com.lorrevo.allinapaas.portal.console.infra.repository.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskMetascanRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskMetascanDO;
import com.lorrevo.allinapaas.portal.console.infra.persistence.mapper.PaasTaskMetascanMapper;
import com.lorrevo.allinapaas.portal.console.infra.persistence.po.PaasTaskMetascanPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

@Service("paasTaskMetascanRepositoryImpl")
public class PaasTaskMetascanRepositoryImpl extends BaseRepositoryImpl<PaasTaskMetascanDO, PaasTaskMetascanPO, PaasTaskMetascanMapper> implements PaasTaskMetascanRepository {

}
