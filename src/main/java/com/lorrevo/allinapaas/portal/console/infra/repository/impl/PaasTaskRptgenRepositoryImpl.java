/*
 * Registers a Spring service bean named paasTaskRptgenRepositoryImpl that implements
 * PaasTaskRptgenRepository wholly through the generic BaseRepositoryImpl, typed on
 * PaasTaskRptgenDO, PaasTaskRptgenPO and PaasTaskRptgenMapper. It declares no members, so
 * everything it does comes from the base class working with that mapper.
 */
package com.lorrevo.allinapaas.portal.console.infra.repository.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskRptgenRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskRptgenDO;
import com.lorrevo.allinapaas.portal.console.infra.persistence.mapper.PaasTaskRptgenMapper;
import com.lorrevo.allinapaas.portal.console.infra.persistence.po.PaasTaskRptgenPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

@Service("paasTaskRptgenRepositoryImpl")
public class PaasTaskRptgenRepositoryImpl extends BaseRepositoryImpl<PaasTaskRptgenDO, PaasTaskRptgenPO, PaasTaskRptgenMapper> implements PaasTaskRptgenRepository {

}
