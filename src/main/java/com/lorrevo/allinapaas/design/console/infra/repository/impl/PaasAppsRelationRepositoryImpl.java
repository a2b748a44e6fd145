/*
 * Spring service bean that exposes PaasAppsRelation persistence through the inherited
 * BaseRepositoryImpl methods. It adds or overrides nothing.
 */
package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsRelationRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsRelationDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.PaasAppsRelationMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasAppsRelationPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * Typed on the relation DO, PO and mapper, so the inherited generic operations work on that
 * table's records.
 */
@Service("paasAppsRelationRepositoryImpl")
public class PaasAppsRelationRepositoryImpl extends BaseRepositoryImpl<PaasAppsRelationDO,PaasAppsRelationPO,PaasAppsRelationMapper> implements PaasAppsRelationRepository {

}
