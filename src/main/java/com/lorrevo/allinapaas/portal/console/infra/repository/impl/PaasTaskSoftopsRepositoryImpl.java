/*
 * Registers a Spring service bean named paasTaskSoftopsRepositoryImpl that implements
 * PaasTaskSoftopsRepository wholly through the generic BaseRepositoryImpl, typed on
 * PaasTaskSoftopsDO, PaasTaskSoftopsPO and PaasTaskSoftopsMapper. It declares no members, so
 * everything it does comes from the base class working with that mapper.
 */
package com.lorrevo.allinapaas.portal.console.infra.repository.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskSoftopsRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskSoftopsDO;
import com.lorrevo.allinapaas.portal.console.infra.persistence.mapper.PaasTaskSoftopsMapper;
import com.lorrevo.allinapaas.portal.console.infra.persistence.po.PaasTaskSoftopsPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

@Service("paasTaskSoftopsRepositoryImpl")
public class PaasTaskSoftopsRepositoryImpl extends BaseRepositoryImpl<PaasTaskSoftopsDO, PaasTaskSoftopsPO, PaasTaskSoftopsMapper> implements PaasTaskSoftopsRepository {

}
